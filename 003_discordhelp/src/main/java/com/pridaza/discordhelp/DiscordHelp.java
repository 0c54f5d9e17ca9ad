/*
 * Connects an emulator plugin to Discord webhooks through a help command and an event announcer.
 * onEnable stores the instance in INSTANCE and registers the static event handlers. checkDatabase
 * then runs, either straight away when the emulator is ready or from the loaded event. It widens
 * the texts column, registers default texts and config keys, adds the cmd_help permission column
 * and finally adds HelpCommand under the keys split by ";" from help.cmd_help.keys. Separately,
 * any command that carries the cmd_event permission is copied to the event webhook as an embed.
 */
package com.pridaza.discordhelp;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserExecuteCommandEvent;
import com.pridaza.discordhelp.commands.HelpCommand;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class DiscordHelp extends HabboPlugin implements EventListener {
    /**
     * Static handle that lets the static event handlers reach checkDatabase; it stays null until
     * onEnable runs, so the loaded handler relies on enabling happening first.
     */
    public static DiscordHelp INSTANCE = null;

    @Override
    public void onEnable() {
        INSTANCE = this;

        Emulator.getPluginManager().registerEvents(this, this);

        // If loading has already finished, setup runs here; otherwise onEmulatorLoaded runs it.
        if (Emulator.isReady)
            checkDatabase();

        Emulator.getLogging().logStart("[DiscordHelp] Started Discord Help Plugin!");
    }

    @Override
    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[DiscordHelp] Stopped Discord Help Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        INSTANCE.checkDatabase();
    }

    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        // Answers false for every habbo and key.
        return false;
    }

    private void checkDatabase() {
        boolean newPermissions = false;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            // Widens emulator_texts.value to 4096 characters so longer texts fit; any SQL failure
            // here is dropped and setup carries on.
            statement.execute("ALTER TABLE  `emulator_texts` CHANGE  `value`  `value` VARCHAR( 4096 ) CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL");
        } catch (SQLException ignored) {
        }

        // Commands
        Emulator.getTexts().register("commands.description.cmd_help", ":help <text>");

        // Commands Keys
        Emulator.getTexts().register("help.cmd_help.keys", "help");

        //Configs
        Emulator.getConfig().register("discord.webhooks.event.url", "https://discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
        Emulator.getConfig().register("discord.webhooks.help.url", "https://discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
        Emulator.getConfig().register("discord.webhooks.avatar.url", "https://i.imgur.com/O5kafm9.png");
        Emulator.getConfig().register("discord.webhooks.author.url", "https://i.imgur.com/O5kafm9.png");
        Emulator.getConfig().register("discord.webhooks.event.image.url", "https://i.imgur.com/O5kafm9.png");
        Emulator.getConfig().register("discord.webhooks.event.thumbnail.url", "https://i.imgur.com/O5kafm9.png");

        //Texts
        Emulator.getTexts().register("discord.webhooks.username", "Webhooks!");
        Emulator.getTexts().register("discord.webhooks.event.title", "New Event!");
        Emulator.getTexts().register("discord.webhooks.hotel.url", "https://www.habbo.com/");
        Emulator.getTexts().register("discord.webhooks.room.name", "Room name");
        Emulator.getTexts().register("discord.webhooks.help.text", "%sender% needs help: %text%");
        Emulator.getTexts().register("discord.webhooks.help.cooldown", "Please wait %seconds% seconds before running the command again");
        Emulator.getTexts().register("discord.webhooks.help.error", "Please fill in a message");
        Emulator.getTexts().register("discord.webhooks.help.success", "You have successfully asked for help");


        // Config
        Emulator.getConfig().register("cmd_help.cooldown", "300");


        //Permissions
        newPermissions = registerPermission("cmd_help",
                "'0', '1'",
                "1", newPermissions);

        // Reloads permissions only when the column was newly added, so ranks see cmd_help without
        // a restart; on later starts the ALTER fails because the column exists, and the reload is
        // skipped.
        if (newPermissions) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }

        //Commands
        CommandHandler.addCommand(new HelpCommand("cmd_help",
                Emulator.getTexts().getValue("help.cmd_help.keys").split(";")));
    }

    /**
     * Adds an ENUM column to permissions built from the given name, options and default, for
     * example cmd_help with '0','1' and default '1'. Returns true when the ALTER succeeds and
     * defaultReturn when it throws, so passing the running flag back in keeps an earlier true
     * across several calls.
     */
    private boolean registerPermission(String permissionName, String enumOptions, String defaultValue, boolean defaultReturn) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + permissionName + "` ENUM(  " + enumOptions + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {

            statement.execute();

            return true;
        } catch (SQLException e) {
        }

        return defaultReturn;
    }

    @EventHandler
    public static void onUserExecuteCommandEvent(UserExecuteCommandEvent event) {

        // Runs for every executed command, not just this plugin's, and forwards only those whose
        // permission is cmd_event.
        if (event.command == null) return;

        if (event.command.permission == null) return;

        if (event.command.permission.equals("cmd_event")) {

            // params[0] is the command key, so at least one word of text is needed; the loop joins
            // the rest with a trailing space, e.g. {key, "Party", "now"} gives "Party now ".
            if (event.params.length < 2) return;


            StringBuilder message = new StringBuilder();
            for (int i = 1; i < event.params.length; i++) {
                message.append(event.params[i]).append(" ");
            }

            DiscordWebhook webhook = new DiscordWebhook(Emulator.getConfig().getValue("discord.webhooks.event.url"));
            webhook.setContent(message.toString());
            webhook.setAvatarUrl(Emulator.getConfig().getValue("discord.webhooks.avatar.url"));
            webhook.setUsername(Emulator.getTexts().getValue("discord.webhooks.username"));

            // The same text fills both the message content and the embed description; the room
            // field reads the sender's current room through their room unit.
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle(Emulator.getTexts().getValue("discord.webhooks.event.title"))
                    .setDescription(message.toString())
                    .addField(Emulator.getTexts().getValue("discord.webhooks.room.name"), event.habbo.getRoomUnit().getRoom().getName(), true)
                    .setColor(Color.RED)
                    .setThumbnail(Emulator.getConfig().getValue("discord.webhooks.event.thumbnail.url"))
                    .setImage(Emulator.getConfig().getValue("discord.webhooks.event.image.url"))
                    .setAuthor(event.habbo.getHabboInfo().getUsername(), Emulator.getTexts().getValue("discord.webhooks.hotel.url"), Emulator.getConfig().getValue("discord.webhooks.author.url"))
                    .setUrl(Emulator.getTexts().getValue("discord.webhooks.hotel.url")));

            // Any exception from the post is caught and dropped without logging.
            try {
                webhook.execute();
            } catch (Exception e) {
            }
        }
    }

    public static void main(String[] args) {
        System.out.println("Don't run this seperately");
    }

}
