/*
 * Sets up a command that sends a furni definition to the client, plus the route back for edits the
 * client makes. onEnable stores the instance in INSTANCE and registers it for events. Setup then
 * runs at once if the emulator is already ready; otherwise the static loaded handler runs it
 * through INSTANCE, which must be set first. Setup registers the texts, adds the permission column
 * and reloads permissions if the column was new, adds the command under its keys, and maps the
 * edit_furni callback to EditFurniEvent before registering the callback packet handler.
 */
package com.pridaza.javascriptfurnifix;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.pridaza.javascriptfurnifix.commands.NewFurnifixCommand;
import com.pridaza.javascriptfurnifix.communication.incoming.furnifix.EditFurniEvent;
import com.pridaza.javascriptfurnifix.override_packets.incoming.JavascriptCallbackEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Plugin entry point. Once the emulator is ready it sets up the texts, the permission column, the
 * command that sends a furni definition to the client, and the way back for the edited definition.
 */
public class JavascriptFurnifix extends HabboPlugin implements EventListener {
    /**
     * Set by onEnable and read by the static event handler, so it is null until the plugin has
     * been enabled.
     */
    public static JavascriptFurnifix INSTANCE = null;

    @Override
    public void onEnable() {
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, this);

        // When the plugin is enabled after the emulator has loaded, setup runs here instead of
        // waiting for the loaded event.
        if (Emulator.isReady) {
            this.checkDatabase();
        }

        Emulator.getLogging().logStart("[JavascriptFurnifix] Started Javascript Furnifix Plugin!");
    }

    @Override
    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[JavascriptFurnifix] Stopped Javascript Furnifix Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        INSTANCE.checkDatabase();
    }

    /**
     * Returns false for every habbo and key.
     */
    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        return false;
    }

    private void checkDatabase() {
        Emulator.getTexts().register("commands.description.cmd_new_furnifix", ":newfurnifix");
        Emulator.getTexts().register("furnifix.cmd_new_furnifix.keys", "newfurnifix;nff");
        Emulator.getTexts().register("furnifix.cmd_new_furnifix.error", "There are no or multiple furniture under you");
        Emulator.getTexts().register("furnifix.message", "The furniture has been saved!");

        // Default '0': every rank row that already exists gets '0' in the new column, and the
        // reload runs only when the column was added on this call.
        if (registerPermission("cmd_new_furnifix", "'0', '1'", "0")) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }

        // The keys text splits into newfurnifix and nff.
        CommandHandler.addCommand(new NewFurnifixCommand("cmd_new_furnifix", Emulator.getTexts().getValue("furnifix.cmd_new_furnifix.keys").split(";")));

        JavascriptCallbackEvent.incomingMessages.put("edit_furni", new EditFurniEvent());
        Emulator.getGameServer().getPacketManager().registerHandler(JavascriptCallbackEvent.HEADER, JavascriptCallbackEvent.class);
    }

    /**
     * Adds an ENUM permission column; false when the ALTER fails, as it does once the column exists.
     */
    private boolean registerPermission(String key, String enumFields, String defaultValue) {
        // enumFields is inserted as given and carries its own quotes, while defaultValue is quoted
        // here; the call above yields ENUM(  '0', '1' ) NOT NULL DEFAULT  '0'.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + key + "` ENUM(  " + enumFields + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {
            statement.execute();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
