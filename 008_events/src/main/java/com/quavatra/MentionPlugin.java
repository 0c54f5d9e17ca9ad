/*
 * Plugin entry that stores itself in INSTANCE and registers an EmulatorLoad listener when enabled;
 * onDisable does nothing and hasPermission refuses every key.
 */
package com.quavatra;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.HabboPlugin;
import com.quavatra.events.EmulatorLoad;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MentionPlugin extends HabboPlugin {
    /**
     * Public and mutable so listeners can reach the plugin; it stays null until onEnable runs.
     */
    public static MentionPlugin INSTANCE = null;
    public static final Logger LOGGER = LoggerFactory.getLogger(MentionPlugin.class);

    @Override
    public void onEnable() {
        // Set before registering, since EmulatorLoad registers MentionUser under INSTANCE.
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, new EmulatorLoad());
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        return false;
    }
}
