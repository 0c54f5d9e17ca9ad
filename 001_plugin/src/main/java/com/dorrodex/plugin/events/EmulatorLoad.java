/*
 * Registers, once the emulator reports it has loaded, the chat texts used by the four rob
 * commands. It then adds one permission column per command to the permissions table and reloads
 * permissions when any column was new. Finally it hands one instance of each command class to the
 * command handler. Everything runs in one static handler, in that order: texts, then schema, then
 * commands.
 */
package com.dorrodex.plugin.events;

import com.dorrodex.plugin.commands.RobUserCommand;
import com.dorrodex.plugin.commands.RobUserDiamondsCommand;
import com.dorrodex.plugin.commands.RobUserFlamesCommand;
import com.dorrodex.plugin.commands.RobUserSaisonCommand;
import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Sets the rob commands up once the emulator has loaded: their texts, their permission columns and
 * the commands themselves.
 */
public class EmulatorLoad implements EventListener
{
    /**
     * The event object is never read; only the moment it fires matters.
     */
    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event)
    {
        // Keys are split on ';' by the command constructors.
        Emulator.getTexts().register("commands.keys.cmd_rob_user", "rob");
        Emulator.getTexts().register("commands.keys.cmd_rob_user_diamonds", "robdiamonds");
        Emulator.getTexts().register("commands.keys.cmd_rob_user_flames", "robflames");
        Emulator.getTexts().register("commands.keys.cmd_rob_user_saison", "robsaison");
        // Not a message of its own: the season texts embed it as %currency_saison_name%, so the
        // target of a season rob reads "Robber robbed 7 season coins from you."
        Emulator.getTexts().register("currency_saison_name", "season coins");

        // Refusal texts. %username% becomes a user's name and %time% a count of minutes; a robber
        // whose last rob was 290 seconds ago is told to wait 10 minutes.
        Emulator.getTexts().register("commands.error.cmd_rob_user.client.account_created", "Your account is too new to rob anyone.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.client.achievement", "You need an achievement score of 450 to rob.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.client.effect", "This user is protected by his effect.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.client.room_id", "You can only rob in the robbery room.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.client.wait", "You have to wait %time% minutes before robbing again.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.username", "Whom do you want to rob?");
        Emulator.getTexts().register("commands.error.cmd_rob_user.same_target", "You can't rob yourself.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.is_newbie", "%username% is too new to be robbed.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.target.achievement", "%username% needs an achievement score of 450 to be robbed.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.target.afk", "%username% is away.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.target.health", "%username% has no health left.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.target.in_rob", "%username% is already being robbed.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.target.badge", "%username% is protected against robbery!");
        // distance_1 answers a robber who is too far away when he starts. The distance_2 lines and
        // their room_message go out when the target gets away during the rob, with copies per
        // currency for diamonds, flames and season coins.
        Emulator.getTexts().register("commands.error.cmd_rob_user.distance_1", "You are too far away.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.distance_2", "%username% tried to rob you, but you got away.");
        Emulator.getTexts().register("commands.error.cmd_rob_user.distance_2.room_message", "*Fails to rob %username%*");
        // Only the diamond rob has a premium-level text.
        Emulator.getTexts().register("commands.error.cmd_rob_user_diamonds.premium", "You need premium level 2 to rob diamonds.");
        Emulator.getTexts().register("commands.error.cmd_rob_user_diamonds.distance_2", "%username% tried to rob your diamonds, but you got away.");
        Emulator.getTexts().register("commands.error.cmd_rob_user_diamonds.distance_2.room_message", "*Fails to rob the diamonds of %username%*");
        Emulator.getTexts().register("commands.error.cmd_rob_user_flames.distance_2", "%username% tried to rob your flames, but you got away.");
        Emulator.getTexts().register("commands.error.cmd_rob_user_flames.distance_2.room_message", "*Fails to rob the flames of %username%*");
        Emulator.getTexts().register("commands.error.cmd_rob_user_saison.distance_2", "%username% tried to rob your %currency_saison_name%, but you got away.");
        Emulator.getTexts().register("commands.error.cmd_rob_user_saison.distance_2.room_message", "*Fails to rob %username%*");

        // %amount% becomes the amount moved: when the target's credits drop from 1000 to 988, the
        // target is told "Robber robbed 12 credits from you."
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_1", "%username% is robbing you!");
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_2", "You are robbing %username%, stay close...");
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_3", "%username% found nothing on you.");
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_4", "%username% has nothing to rob.");
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_5", "*Robs %amount% credits from %username%*");
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_6", "The robbery worked!");
        Emulator.getTexts().register("commands.success.cmd_rob_user.message_7", "%username% robbed %amount% credits from you.");
        Emulator.getTexts().register("commands.success.cmd_rob_user_diamonds.message_3", "*Robs %amount% diamonds from %username%*");
        Emulator.getTexts().register("commands.success.cmd_rob_user_diamonds.message_4", "The robbery worked!");
        Emulator.getTexts().register("commands.success.cmd_rob_user_diamonds.message_5", "%username% robbed %amount% diamonds from you.");
        Emulator.getTexts().register("commands.success.cmd_rob_user_flames.message_1", "*Robs %amount% flames from %username%*");
        Emulator.getTexts().register("commands.success.cmd_rob_user_flames.message_2", "The robbery worked!");
        Emulator.getTexts().register("commands.success.cmd_rob_user_flames.message_3", "%username% robbed %amount% flames from you.");
        Emulator.getTexts().register("commands.success.cmd_rob_user_saison.message_1", "*Robs %amount% %currency_saison_name% from %username%*");
        Emulator.getTexts().register("commands.success.cmd_rob_user_saison.message_2", "The robbery worked!");
        Emulator.getTexts().register("commands.success.cmd_rob_user_saison.message_3", "%username% robbed %amount% %currency_saison_name% from you.");

        // A column that already exists makes its ALTER fail; permissions are reloaded only when
        // one was added.
        boolean reload = false;
        // One ALTER per command, each in its own connection and try, so a column that already
        // exists fails only its own statement and the others are still added.
        for (String permission : new String[]{"cmd_rob_user", "cmd_rob_user_diamonds", "cmd_rob_user_flames", "cmd_rob_user_saison"})
        {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); Statement statement = connection.createStatement())
            {
                // DEFAULT '1' puts '1' into the new column of every rank row that already exists.
                statement.execute("ALTER TABLE `permissions` ADD `" + permission + "` ENUM('0', '1') NOT NULL DEFAULT '1'");
                // Reached only when execute returns without throwing, so a failed ALTER leaves the
                // flag as it was.
                reload = true;
            } catch (SQLException e) { }
        }

        if (reload)
        {
            // Brings the permissions held in memory up to date with the new columns; when every
            // ALTER failed nothing changed, so the reload is skipped.
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }

        // Commands are added only after the columns exist and the reload has run, one instance per
        // command class.
        CommandHandler.addCommand(new RobUserCommand());
        CommandHandler.addCommand(new RobUserDiamondsCommand());
        CommandHandler.addCommand(new RobUserFlamesCommand());
        CommandHandler.addCommand(new RobUserSaisonCommand());
    }
}
