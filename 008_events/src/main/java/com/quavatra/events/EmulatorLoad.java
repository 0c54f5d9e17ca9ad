/*
 * Once the emulator finishes loading, loads the plugin's texts, checks its database, registers the
 * MentionUser listener and logs success.
 */
package com.quavatra.events;

import com.quavatra.MentionPlugin;
import com.quavatra.utils.Extras;
import com.eu.habbo.Emulator;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;

import java.io.IOException;

public class EmulatorLoad implements EventListener {
    @EventHandler()
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) throws IOException {
        // If either of these two steps throws, the handler exits before registration, so
        // MentionUser stays unregistered.
        Extras.loadTexts();
        Extras.checkDatabase();
        Emulator.getPluginManager().registerEvents(MentionPlugin.INSTANCE, new MentionUser());
        MentionPlugin.LOGGER.info("Mention Plugin has loaded!");
    }
}
