// Stand-in for the emulator that hosts the plugins: a user's line said to his room.
package com.eu.habbo.messages.outgoing.rooms.users;

import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;

public class RoomUserTalkComposer extends MessageComposer {
    private final RoomChatMessage chatMessage;

    public RoomUserTalkComposer(RoomChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    @Override
    public ServerMessage compose() {
        return new ServerMessage("talk", this.chatMessage.getHabbo().getHabboInfo().getUsername(), this.chatMessage.getMessage());
    }
}
