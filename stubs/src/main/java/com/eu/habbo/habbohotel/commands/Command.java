// Stand-in for the emulator that hosts the plugins: a chat command, run by one of its keys.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.habbohotel.gameclients.GameClient;

public abstract class Command {
    public final String permission;
    public final String[] keys;

    public Command(String permission, String[] keys) {
        this.permission = permission;
        this.keys = keys;
    }

    /** params[0] is the key typed. */
    public abstract boolean handle(GameClient gameClient, String[] params) throws Exception;
}
