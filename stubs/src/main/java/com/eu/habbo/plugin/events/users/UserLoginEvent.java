// Stand-in for the emulator that hosts the plugins: a user logged in.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.Event;

public class UserLoginEvent extends Event {
    public final Habbo habbo;

    public UserLoginEvent(Habbo habbo) {
        this.habbo = habbo;
    }
}
