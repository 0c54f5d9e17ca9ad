// Stand-in for the emulator that hosts the plugins: the furni definitions from items_base and the interactions plugins add.
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ItemManager {
    private final Map<String, ItemInteraction> interactions = new ConcurrentHashMap<>();
    private final Map<Integer, Item> items = new ConcurrentHashMap<>();

    public void addItemInteraction(ItemInteraction interaction) {
        this.interactions.put(interaction.getName(), interaction);
    }

    /** A type no one registered gets the plain furni class. */
    public ItemInteraction getItemInteraction(String name) {
        return this.interactions.getOrDefault(name, new ItemInteraction(name, HabboItem.class));
    }

    /** Reads every definition, updating the ones already in memory. */
    public void loadItems() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM items_base");
             ResultSet set = statement.executeQuery()) {
            while (set.next()) {
                Item item = this.items.get(set.getInt("id"));
                if (item == null) this.items.put(set.getInt("id"), new Item(set));
                else item.update(set);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Item getItem(int id) {
        return this.items.get(id);
    }

    /** Makes the furni of a row of items, of the class its definition's interaction names. */
    public HabboItem loadHabboItem(ResultSet set) throws Exception {
        Item baseItem = this.getItem(set.getInt("item_id"));
        if (baseItem == null) return null;
        return baseItem.getInteractionType().getType().getConstructor(ResultSet.class, Item.class).newInstance(set, baseItem);
    }

    /** The furni of that id, wherever it is; null when there is none. */
    public HabboItem loadHabboItem(int id) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM items WHERE id = ?")) {
            statement.setInt(1, id);
            try (ResultSet set = statement.executeQuery()) {
                return set.next() ? this.loadHabboItem(set) : null;
            }
        }
    }
}
