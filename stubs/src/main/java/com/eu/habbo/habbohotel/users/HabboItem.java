// Stand-in for the emulator that hosts the plugins: a furni, a row of the items table.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.items.Item;

import java.sql.ResultSet;
import java.sql.SQLException;

public class HabboItem {
    private final int id;
    private final int x;
    private final int y;
    private final Item baseItem;
    private String extradata;

    /** The constructor the host's item loading calls for every furni class. */
    public HabboItem(ResultSet set, Item baseItem) throws SQLException {
        this.id = set.getInt("id");
        this.x = set.getInt("x");
        this.y = set.getInt("y");
        this.extradata = set.getString("extra_data");
        this.baseItem = baseItem;
    }

    public int getId() {
        return this.id;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public Item getBaseItem() {
        return this.baseItem;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }
}
