// Stand-in for the emulator that hosts the plugins: the rooms, read from the rooms table when first asked for.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomManager {
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();

    public Room getRoom(int id) {
        Room room = this.rooms.get(id);
        if (room != null) return room;
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT id, name FROM rooms WHERE id = ?")) {
            statement.setInt(1, id);
            try (ResultSet set = statement.executeQuery()) {
                if (!set.next()) return null;
                room = new Room(set.getInt("id"), set.getString("name"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        room.loadItems();
        this.rooms.put(id, room);
        return room;
    }

    /** Reads the furni of every room in memory again. */
    public void reloadItems() {
        for (Room room : this.rooms.values()) room.loadItems();
    }
}
