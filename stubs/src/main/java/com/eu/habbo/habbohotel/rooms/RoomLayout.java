// Stand-in for the emulator that hosts the plugins: a room's floor, a tile at every place not below zero.
package com.eu.habbo.habbohotel.rooms;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomLayout {
    private final Map<Integer, RoomTile> tiles = new ConcurrentHashMap<>();

    public RoomTile getTile(int x, int y) {
        if (x < 0 || y < 0 || x > Short.MAX_VALUE || y > Short.MAX_VALUE) return null;
        return this.tiles.computeIfAbsent((x << 16) | y, key -> new RoomTile(x, y));
    }
}
