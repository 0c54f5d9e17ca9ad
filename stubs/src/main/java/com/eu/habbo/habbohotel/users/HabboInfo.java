// Stand-in for the emulator that hosts the plugins: a user's account.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.rooms.Room;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HabboInfo {
    private final int id;
    private final String username;
    private final int rank;
    private final int accountCreated;
    private int credits;
    private final Map<Integer, Integer> currencies = new ConcurrentHashMap<>();
    private Room currentRoom;

    /**
     * Built from given values here, while the host's HabboInfo reads them from a users row.
     */
    public HabboInfo(int id, String username, int rank, int accountCreated) {
        this.id = id;
        this.username = username;
        this.rank = rank;
        this.accountCreated = accountCreated;
    }

    public int getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public int getRank() {
        return this.rank;
    }

    public int getAccountCreated() {
        return this.accountCreated;
    }

    public synchronized int getCredits() {
        return this.credits;
    }

    public synchronized void addCredits(int amount) {
        this.credits += amount;
    }

    public int getCurrencyAmount(int type) {
        return this.currencies.getOrDefault(type, 0);
    }

    public void addCurrencyAmount(int type, int amount) {
        this.currencies.merge(type, amount, Integer::sum);
    }

    public Room getCurrentRoom() {
        return this.currentRoom;
    }

    public void setCurrentRoom(Room room) {
        this.currentRoom = room;
    }
}
