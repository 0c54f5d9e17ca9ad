package com.quavatra.utils;

import com.eu.habbo.Emulator;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Extras {
    /**
     * Registers the texts shipped in mention.properties; a text already set stays.
     */
    public static void loadTexts() throws IOException {
        Properties texts = new Properties();
        try (InputStream in = Extras.class.getResourceAsStream("/mention.properties")) {
            texts.load(in);
        }
        for (String key : texts.stringPropertyNames()) {
            Emulator.getTexts().register(key, texts.getProperty(key));
        }
    }

    /**
     * Adds the acc_mention permission column, granted by default, and reloads the permissions when
     * it was added; the ALTER fails once the column exists.
     */
    public static void checkDatabase() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("ALTER TABLE `permissions` ADD `acc_mention` ENUM('0', '1') NOT NULL DEFAULT '1'");
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        } catch (SQLException e) {
        }
    }
}
