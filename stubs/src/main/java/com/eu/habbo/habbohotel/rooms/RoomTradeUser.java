// Stand-in for the emulator that hosts the plugins: one side of a trade.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.util.List;

public class RoomTradeUser {
    private final Habbo habbo;
    private final List<HabboItem> items;

    public RoomTradeUser(Habbo habbo, List<HabboItem> items) {
        this.habbo = habbo;
        this.items = items;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }

    public List<HabboItem> getItems() {
        return this.items;
    }
}
