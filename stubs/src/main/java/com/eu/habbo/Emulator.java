// Stand-in for the emulator that hosts the plugins: its start and the static services the plugins reach.
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.core.Logging;
import com.eu.habbo.core.TextsManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.commands.EventCommand;
import com.eu.habbo.networking.gameserver.GameServer;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadItemsManagerEvent;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.threading.ThreadPooling;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Emulator {
    public static boolean isReady = false;
    public static boolean isShuttingDown = false;

    private static ConfigurationManager config;
    private static TextsManager texts;
    private static Logging logging;
    private static Database database;
    private static ThreadPooling threading;
    private static GameEnvironment gameEnvironment;
    private static GameServer gameServer;
    private static PluginManager pluginManager;

    /** Starts the hotel with the settings file named first, then reads one action a line from standard input. */
    public static void main(String[] args) throws Exception {
        // Actions are read from standard input here, where the emulator's main reads its console
        // commands instead.
        start(args.length > 0 ? args[0] : "config.ini");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            Actions.perform(line);
        }
        stop();
        System.exit(0);
    }

    /** Settings, database and host tables, plugins, item definitions and permissions, in the order a plugin sees them. */
    public static synchronized void start(String configPath) throws Exception {
        if (isReady) return;
        config = new ConfigurationManager(configPath);
        texts = new TextsManager();
        logging = new Logging();
        threading = new ThreadPooling();
        database = new Database(config);
        database.runScript("/schema.sql");
        gameEnvironment = new GameEnvironment();
        gameServer = new GameServer();
        pluginManager = new PluginManager();
        CommandHandler.addCommand(new EventCommand());
        pluginManager.loadPlugins();
        pluginManager.fireEvent(new EmulatorLoadItemsManagerEvent());
        gameEnvironment.getItemManager().loadItems();
        gameEnvironment.getPermissionsManager().reload();
        pluginManager.fireEvent(new EmulatorLoadedEvent());
        isReady = true;
    }

    /** Lets the delayed tasks finish, then disables the plugins. */
    public static void stop() {
        // Only the thread pool and the plugins are shut down in this stub; the emulator's own stop
        // also closes the game server, the rooms and the database.
        isShuttingDown = true;
        threading.shutDown();
        pluginManager.disablePlugins();
    }

    public static ConfigurationManager getConfig() {
        return config;
    }

    public static TextsManager getTexts() {
        return texts;
    }

    public static Logging getLogging() {
        return logging;
    }

    public static Database getDatabase() {
        return database;
    }

    public static ThreadPooling getThreading() {
        return threading;
    }

    public static GameEnvironment getGameEnvironment() {
        return gameEnvironment;
    }

    public static GameServer getGameServer() {
        return gameServer;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static int getIntUnixTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String getUnixTimestamp() {
        return String.valueOf(getIntUnixTimestamp());
    }
}
