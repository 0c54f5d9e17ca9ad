// Stand-in for the emulator that hosts the plugins: the texts users read, in memory.
package com.eu.habbo.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TextsManager {
    private final Map<String, String> texts = new ConcurrentHashMap<>();

    public TextsManager() {
        // The host's own texts that plugins read.
        this.register("commands.error.cmd_stalk.not_found", "Can't find %user%.");
        this.register("commands.error.cmd_shout.hotel_view", "%user% is not in a room.");
        this.register("commands.keys.cmd_event", "event;eha");
    }

    /** Sets a default: a text already there stays. */
    public void register(String key, String value) {
        this.texts.putIfAbsent(key, value);
    }

    /** An unknown key reads as itself, so a missing text shows where it is used. */
    public String getValue(String key) {
        return this.texts.getOrDefault(key, key);
    }
}
