// Stand-in for the emulator that hosts the plugins: a line said in a room.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.Habbo;

public class RoomChatMessage {
    private final String message;
    private final Habbo habbo;

    public RoomChatMessage(String message, Habbo habbo, RoomChatMessageBubbles bubble) {
        this.message = message;
        this.habbo = habbo;
    }

    public String getMessage() {
        return this.message;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }
}
