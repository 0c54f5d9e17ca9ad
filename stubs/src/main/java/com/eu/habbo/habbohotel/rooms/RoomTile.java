// Stand-in for the emulator that hosts the plugins: a tile of a room.
package com.eu.habbo.habbohotel.rooms;

public class RoomTile {
    public final int x;
    public final int y;

    public RoomTile(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The straight line between the two tiles. */
    public double distance(RoomTile other) {
        return Math.hypot(this.x - other.x, this.y - other.y);
    }
}
