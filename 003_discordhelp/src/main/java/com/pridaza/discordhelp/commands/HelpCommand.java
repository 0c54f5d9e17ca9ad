/*
 * Implements the help command, which sends a player's words to the help webhook and whispers the
 * outcome back. A per-user cooldown, kept in the Habbo stats cache under HELP_CD, blocks repeats
 * for cmd_help.cooldown seconds after a successful send. DiscordHelp constructs it with the
 * cmd_help permission and its keys.
 */
package com.pridaza.discordhelp.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.pridaza.discordhelp.DiscordWebhook;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpCommand extends Command {
    private static final Logger LOGGER = LoggerFactory.getLogger(HelpCommand.class);
    /**
     * Cache key holding the Unix second of the user's last successful request.
     */
    public static String HELP_CD = "help.cd";

    public HelpCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {

        if (gameClient.getHabbo().getHabboStats().cache.containsKey(HELP_CD)) {
            int timestamp = (int) gameClient.getHabbo().getHabboStats().cache.get(HELP_CD);
            int duration = Emulator.getConfig().getInt("cmd_help.cooldown");
            // Remaining wait is last send plus cooldown minus now: sent at 1000 with a cooldown of
            // 300, a retry at 1100 gets 200 seconds, while at 1300 the result is 0 and the request
            // goes through.
            int time = (timestamp + duration) - Emulator.getIntUnixTimestamp();

            if (time > 0) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue("discord.webhooks.help.cooldown")
                        .replace("%seconds%", (time + "")));
                // Nothing is sent and the stored time is left as it is, so the wait still counts
                // from the last successful request.
                return true;
            }
        }

        // params[0] is the command key; an empty request gets an error and does not start the
        // cooldown.
        if (params.length > 1) {
            StringBuilder message = new StringBuilder();
            for (int i = 1; i < params.length; i++) {
                message.append(params[i] + " ");
            }

            DiscordWebhook webhook = new DiscordWebhook(Emulator.getConfig().getValue("discord.webhooks.help.url"));
            // %sender% and %text% in the configured text become the username and the joined words,
            // which end with a trailing space.
            webhook.setContent(Emulator.getTexts().getValue("discord.webhooks.help.text")
                    .replace("%sender%", gameClient.getHabbo().getHabboInfo().getUsername())
                    .replace("%text%", message.toString()));
            webhook.setAvatarUrl(Emulator.getConfig().getValue("discord.webhooks.avatar.url"));
            webhook.setUsername(Emulator.getTexts().getValue("discord.webhooks.username"));

            try {
                webhook.execute();
            } catch (Exception e) {
                // Nobody received the request: no cooldown and no success whisper.
                LOGGER.error("Caught exception", e);
                return true;
            }

            // Cooldown starts once the webhook has taken the request.
            gameClient.getHabbo().getHabboStats().cache.put(HELP_CD, Emulator.getIntUnixTimestamp());
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("discord.webhooks.help.success"), RoomChatMessageBubbles.ALERT);
        } else
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("discord.webhooks.help.error"), RoomChatMessageBubbles.ALERT);
        return true;
    }
}
