// Stand-in for the emulator that hosts the plugins: a click on a furni sets its state and shows it to the room.
package com.eu.habbo.messages.incoming.rooms.items;

import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.incoming.MessageHandler;

public class FurniClickEvent extends MessageHandler {
    @Override
    public void handle() {
        Room room = this.client.getHabbo().getHabboInfo().getCurrentRoom();
        int id = this.packet.readInt();
        int state = this.packet.readInt();
        HabboItem item = room == null ? null : room.getHabboItem(id);
        if (item == null) return;
        item.setExtradata(String.valueOf(state));
        room.sendComposer(new ServerMessage("furni state", id, state));
    }
}
