package com.pridaza.userexitsroomwiredtrigger;

import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.items.interactions.InteractionWiredTrigger;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The wired trigger furni of the interaction wf_trg_user_exits_room: it fires for a user leaving the
 * room, whose name UserExitsRoomWiredTrigger hands on as the only stuff.
 */
public class WiredTriggerUserExitsRoom extends InteractionWiredTrigger {
    public WiredTriggerUserExitsRoom(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    @Override
    public boolean execute(RoomUnit roomUnit, Room room, Object[] stuff) {
        return stuff.length > 0 && stuff[0] instanceof String;
    }
}
