/*
 * Provides a chat command plugin for the emulator. On enable it stores itself as the shared
 * instance and registers for events. It then runs one database and text setup pass, either at once
 * if the emulator is ready or when the loaded event fires. That pass widens the texts value
 * column, registers the command's default texts, and adds a permission column, reloading
 * permissions only if the column was added. It finally registers FurniFixCommand under the keys
 * read back from the texts.
 */
package com.pridaza.furnifix;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.pridaza.furnifix.commands.FurniFixCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class FurniFix extends HabboPlugin implements EventListener {
    /**
     * Set in onEnable before events are registered, and read by the static event handler, which
     * has no other way to reach the plugin.
     */
    public static FurniFix INSTANCE = null;

    @Override
    public void onEnable() {
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, this);

        // When the plugin is enabled before the emulator has finished loading, setup is left to
        // onEmulatorLoaded instead, so checkDatabase runs once on either path.
        if (Emulator.isReady) {
            this.checkDatabase();
        }

        Emulator.getLogging().logStart("[RoomBubble] Started RoomBubble Command Plugin!");
    }

    @Override
    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[RoomBubble] Stopped RoomBubble Command Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        INSTANCE.checkDatabase();
    }

    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        // Answers no to every permission query made against this plugin object.
        return false;
    }

    private void checkDatabase() {
        boolean needsReload = false;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                // Any SQLException from this statement is swallowed, and setup goes on with the
                // text registrations regardless.
                statement.execute("ALTER TABLE  `emulator_texts` CHANGE  `value`  `value` VARCHAR( 4096 ) CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL");
            } 
        } catch(SQLException e) {
        }

        Emulator.getTexts().register("commands.description.cmd_furnifix", ":furnifix <field> <value>");
        // The key list is stored as one semicolon-separated text and split on ';' when the command
        // is built, so 'furnifix;ff' gives the two keys furnifix and ff.
        Emulator.getTexts().register("furnifix.cmd_furnifix.keys", "furnifix;ff");
        Emulator.getTexts().register("furnifix.cmd_furnifix.invalid", "There are no or multiple furniture under you");
        Emulator.getTexts().register("furnifix.cmd_furnifix.nomessage", "The field or value is incorrect");
        Emulator.getTexts().register("furnifix.cmd_furnifix.success", "Successfully updated the furniture!");

        // Adds a cmd_furnifix column typed ENUM('0','1') with default '0', so rows already in the
        // permissions table get '0'.
        needsReload = registerPermission("cmd_furnifix", "'0', '1'", "0", needsReload);

        if (needsReload) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }

        CommandHandler.addCommand(new FurniFixCommand("cmd_furnifix", Emulator.getTexts().getValue("furnifix.cmd_furnifix.keys").split(";")));
    }

    private boolean registerPermission(String key, String enumFields, String defaultValue, boolean needsReload) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // If the ALTER fails, for instance because the column already exists, the exception is
            // swallowed and the incoming needsReload is returned unchanged; only a successful add
            // sets it to true.
            try (PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + key + "` ENUM(  " + enumFields + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {
                statement.execute();
                needsReload = true;
            }
        } catch (SQLException e) {
        }

        return needsReload;
    }

    public static void main(String[] args) {
        System.out.println("Don't run this seperately");
    }
}
