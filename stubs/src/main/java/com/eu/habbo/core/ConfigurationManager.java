// Stand-in for the emulator that hosts the plugins: settings, first read from config.ini.
package com.eu.habbo.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigurationManager {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public ConfigurationManager(String path) throws IOException {
        if (new File(path).isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            }
            for (String key : properties.stringPropertyNames()) {
                this.values.put(key, properties.getProperty(key).trim());
            }
        }
    }

    /** Sets a default: a value already there, from config.ini or an earlier register, stays. */
    public void register(String key, String value) {
        // Keeps the default in memory only, while the emulator's register also writes a new key to
        // the emulator_settings table.
        this.values.putIfAbsent(key, value);
    }

    public String getValue(String key) {
        return this.getValue(key, "");
    }

    public String getValue(String key, String defaultValue) {
        return this.values.getOrDefault(key, defaultValue);
    }

    public int getInt(String key) {
        return this.getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(this.getValue(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
