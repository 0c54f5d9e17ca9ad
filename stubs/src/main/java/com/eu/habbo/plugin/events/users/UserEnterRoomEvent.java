// Stand-in for the emulator that hosts the plugins: a user entered a room.
package com.eu.habbo.plugin.events.users;

import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.Event;

public class UserEnterRoomEvent extends Event {
    public final Habbo habbo;
    public final Room room;

    public UserEnterRoomEvent(Habbo habbo, Room room) {
        this.habbo = habbo;
        this.room = room;
    }
}
