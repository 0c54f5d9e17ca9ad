// Stand-in for the emulator that hosts the plugins: a user runs a command he is allowed.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.Event;

public class UserExecuteCommandEvent extends Event {
    public final Habbo habbo;
    public final Command command;
    public final String[] params;

    public UserExecuteCommandEvent(Habbo habbo, Command command, String[] params) {
        this.habbo = habbo;
        this.command = command;
        this.params = params;
    }
}
