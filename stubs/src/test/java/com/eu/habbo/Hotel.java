// Test helper for the plugins' tests: starts the stand-in host as its start does and plays action lines.
package com.eu.habbo;

import com.eu.habbo.habbohotel.users.Habbo;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

public final class Hotel {
    /** Starts the host once in this JVM with these config.ini lines; the module's plugin.json is on the class path. */
    public static void start(String... settings) throws Exception {
        File config = File.createTempFile("config", ".ini");
        config.deleteOnExit();
        Files.write(config.toPath(), Arrays.asList(settings));
        Emulator.start(config.getPath());
    }

    public static void run(String... lines) {
        for (String line : lines) Actions.perform(line);
    }

    public static Habbo habbo(String name) {
        return Emulator.getGameEnvironment().getHabboManager().getHabbo(name);
    }

    /** What the user received, each as "what: values". */
    public static List<String> received(String name) {
        return habbo(name).getClient().received;
    }

    /** The first column of the first row, or null when there is none. */
    public static String query(String sql) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery(sql)) {
            return set.next() ? set.getString(1) : null;
        }
    }
}
