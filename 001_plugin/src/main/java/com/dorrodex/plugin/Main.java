/*
 * Registers EmulatorLoad as the event listener when the plugin is enabled, and holds the cache key
 * names and the account-age limit that the command classes share through static fields.
 */
package com.dorrodex.plugin;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.HabboPlugin;
import com.dorrodex.plugin.events.EmulatorLoad;

public class Main extends HabboPlugin
{
    public static final String HABBO_KEY_PREMIUM_LEVEL = "premiumLevel";
    public static final String HABBO_RPG_HEALTH = "rpgHealth";
    public static final String HABBO_KEY_IN_ROB = "rpgInRob";
    public static final String HABBO_KEY_LAST_ROB = "rpgLastRob";
    public static final String HABBO_KEY_CUSTOM_AFK = "isInCustomAfk";
    /**
     * Seconds that must pass between account creation and the current Unix time before a user may
     * rob or be robbed.
     */
    public static final Integer TIME_NEED_ACCOUNT_CREATED = 172800 /* 2 days */;

    @Override
    public void onEnable() throws Exception
    {
        Emulator.getPluginManager().registerEvents(this, new EmulatorLoad());
    }

    @Override
    public void onDisable() throws Exception
    {

    }

    @Override
    public boolean hasPermission(Habbo habbo, String key)
    {
        return false;
    }
}
