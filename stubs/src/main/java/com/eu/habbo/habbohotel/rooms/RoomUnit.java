// Stand-in for the emulator that hosts the plugins: a user's figure in a room.
package com.eu.habbo.habbohotel.rooms;

public class RoomUnit {
    private Room room;
    private volatile RoomTile currentLocation;
    private int effectId;
    private boolean canWalk = true;

    public Room getRoom() {
        return this.room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public RoomTile getCurrentLocation() {
        return this.currentLocation;
    }

    public void setLocation(RoomTile tile) {
        this.currentLocation = tile;
    }

    public int getX() {
        return this.currentLocation.x;
    }

    public int getY() {
        return this.currentLocation.y;
    }

    public int getEffectId() {
        return this.effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public boolean canWalk() {
        return this.canWalk;
    }

    public void setCanWalk(boolean canWalk) {
        this.canWalk = canWalk;
    }
}
