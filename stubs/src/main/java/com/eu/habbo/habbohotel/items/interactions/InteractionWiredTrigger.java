// Stand-in for the emulator that hosts the plugins: the base of a wired trigger furni.
package com.eu.habbo.habbohotel.items.interactions;

import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class InteractionWiredTrigger extends HabboItem {
    public InteractionWiredTrigger(ResultSet set, Item baseItem) throws SQLException {
        super(set, baseItem);
    }

    /** Whether the trigger fires for what happened; stuff is what the caller hands on. */
    public abstract boolean execute(RoomUnit roomUnit, Room room, Object[] stuff);
}
