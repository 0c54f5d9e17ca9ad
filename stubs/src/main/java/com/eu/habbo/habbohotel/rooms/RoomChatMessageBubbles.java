// Stand-in for the emulator that hosts the plugins: the bubbles a line is shown in.
package com.eu.habbo.habbohotel.rooms;

public enum RoomChatMessageBubbles {
    NORMAL,
    ALERT,
    RED
}
