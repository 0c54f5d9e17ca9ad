// Stand-in for the emulator that hosts the plugins: a user is leaving his room.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.Event;

public class UserExitRoomEvent extends Event {
    public final Habbo habbo;

    public UserExitRoomEvent(Habbo habbo) {
        this.habbo = habbo;
    }
}
