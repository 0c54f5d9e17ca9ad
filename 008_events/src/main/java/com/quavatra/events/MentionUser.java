/*
 * Listens for talk events and alerts each user mentioned by name, so one message can alert several
 * users.
 */
package com.quavatra.events;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.events.users.UserTalkEvent;

public class MentionUser implements EventListener {
    /**
     * Each word "@name" naming a user online sends him the notification, when the speaker's rank
     * holds acc_mention.
     */
    @EventHandler
    public static void onUserTalk(UserTalkEvent event) {
        if (!event.habbo.hasPermission("acc_mention")) return;

        String message = event.chatMessage.getMessage();
        // Splitting on single spaces means "@Named," keeps its comma and is looked up as "Named,";
        // a name written twice alerts that user twice.
        for (String word : message.split(" ")) {
            if (!word.startsWith("@") || word.length() < 2) continue;

            Habbo mentioned = Emulator.getGameEnvironment().getHabboManager().getHabbo(word.substring(1));
            if (mentioned == null) continue;

            mentioned.alert(Emulator.getTexts().getValue("mention.notification")
                    .replace("%username%", event.habbo.getHabboInfo().getUsername())
                    .replace("%message%", message));
        }
    }
}
