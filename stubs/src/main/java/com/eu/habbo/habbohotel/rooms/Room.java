// Stand-in for the emulator that hosts the plugins: a room, its users and its furni.
package com.eu.habbo.habbohotel.rooms;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ServerMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Room {
    private final int id;
    private final String name;
    private final RoomLayout layout = new RoomLayout();
    private final List<Habbo> habbos = new CopyOnWriteArrayList<>();
    private List<HabboItem> items = new ArrayList<>();

    public Room(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public RoomLayout getLayout() {
        return this.layout;
    }

    public List<Habbo> getHabbos() {
        return this.habbos;
    }

    public Habbo getHabbo(String username) {
        for (Habbo habbo : this.habbos) {
            if (habbo.getHabboInfo().getUsername().equalsIgnoreCase(username)) return habbo;
        }
        return null;
    }

    public List<HabboItem> getItems() {
        return this.items;
    }

    public HabboItem getHabboItem(int id) {
        for (HabboItem item : this.items) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    /** The furni standing on that tile. */
    public List<HabboItem> getItemsAt(RoomTile tile) {
        List<HabboItem> found = new ArrayList<>();
        // This loop matches only furni whose own x and y equal the tile's, so a furni more than
        // one tile wide or long is not found on its other tiles in this stub, unlike the emulator,
        // which counts every tile a furni covers given its width, length and rotation.
        for (HabboItem item : this.items) {
            if (item.getX() == tile.x && item.getY() == tile.y) found.add(item);
        }
        return found;
    }

    public void sendComposer(ServerMessage message) {
        for (Habbo habbo : this.habbos) habbo.getClient().sendResponse(message);
    }

    public void giveEffect(Habbo habbo, int effectId, int duration) {
        habbo.getRoomUnit().setEffectId(effectId);
        this.sendComposer(new ServerMessage("effect", habbo.getHabboInfo().getUsername(), effectId, duration));
    }

    /** Reads the room's furni from the items table. */
    public void loadItems() {
        List<HabboItem> loaded = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM items WHERE room_id = ?")) {
            statement.setInt(1, this.id);
            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    HabboItem item = Emulator.getGameEnvironment().getItemManager().loadHabboItem(set);
                    if (item != null) loaded.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.items = new CopyOnWriteArrayList<>(loaded);
    }
}
