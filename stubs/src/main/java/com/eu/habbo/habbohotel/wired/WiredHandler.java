// Stand-in for the emulator that hosts the plugins: fires the wired triggers of a room.
package com.eu.habbo.habbohotel.wired;

import com.eu.habbo.habbohotel.items.interactions.InteractionWiredTrigger;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ServerMessage;

import java.util.Arrays;

public class WiredHandler {
    /** Calls execute of each furni of that trigger class in the room; returns whether one fired. */
    public static boolean handleCustomTrigger(Class<? extends InteractionWiredTrigger> triggerType, RoomUnit roomUnit, Room room, Object[] stuff) {
        boolean fired = false;
        for (HabboItem item : room.getItems()) {
            if (triggerType.isInstance(item) && ((InteractionWiredTrigger) item).execute(roomUnit, room, stuff)) {
                fired = true;
                System.out.println("wired trigger " + item.getId() + " fired in room " + room.getId() + " with " + Arrays.toString(stuff));
                room.sendComposer(new ServerMessage("wired", item.getId(), Arrays.toString(stuff)));
            }
        }
        return fired;
    }
}
