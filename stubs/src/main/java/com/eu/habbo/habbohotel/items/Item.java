// Stand-in for the emulator that hosts the plugins: a furni definition, a row of items_base.
package com.eu.habbo.habbohotel.items;

import com.eu.habbo.Emulator;
import gnu.trove.list.array.TIntArrayList;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Item {
    private int id;
    private int spriteId;
    private String name;
    private String fullName;
    private int width;
    private int length;
    private double height;
    private boolean allowStack;
    private boolean allowSit;
    private boolean allowLay;
    private boolean allowWalk;
    private boolean allowGift;
    private boolean allowTrade;
    private boolean allowRecycle;
    private boolean allowMarketplace;
    private boolean allowInventoryStack;
    private FurnitureType type;
    private ItemInteraction interactionType;
    private int stateCount;
    private TIntArrayList vendingItems;
    private double[] multiHeights;
    private String customParams;
    private int effectM;
    private int effectF;
    private String clothingOnWalk;

    public Item(ResultSet set) throws SQLException {
        this.update(set);
    }

    public void update(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.spriteId = set.getInt("sprite_id");
        this.name = set.getString("item_name");
        this.fullName = set.getString("public_name");
        this.width = set.getInt("width");
        this.length = set.getInt("length");
        this.height = set.getDouble("stack_height");
        this.allowStack = set.getBoolean("allow_stack");
        this.allowSit = set.getBoolean("allow_sit");
        this.allowLay = set.getBoolean("allow_lay");
        this.allowWalk = set.getBoolean("allow_walk");
        this.allowGift = set.getBoolean("allow_gift");
        this.allowTrade = set.getBoolean("allow_trade");
        this.allowRecycle = set.getBoolean("allow_recycle");
        this.allowMarketplace = set.getBoolean("allow_marketplace_sell");
        this.allowInventoryStack = set.getBoolean("allow_inventory_stack");
        this.type = FurnitureType.fromCode(set.getString("type"));
        this.interactionType = Emulator.getGameEnvironment().getItemManager().getItemInteraction(set.getString("interaction_type"));
        this.stateCount = set.getInt("interaction_modes_count");
        // "12,40" holds two vending ids; "0" or nothing holds none. Multiheights likewise, split on ';'.
        this.vendingItems = new TIntArrayList();
        for (String vendingId : set.getString("vending_ids").split(",")) {
            if (!vendingId.trim().isEmpty() && !vendingId.trim().equals("0")) this.vendingItems.add(Integer.parseInt(vendingId.trim()));
        }
        String multiheight = set.getString("multiheight");
        this.multiHeights = multiheight.isEmpty() || multiheight.equals("0") ? new double[0]
                : java.util.Arrays.stream(multiheight.split(";")).mapToDouble(Double::parseDouble).toArray();
        this.customParams = set.getString("customparams");
        this.effectM = set.getInt("effect_id_male");
        this.effectF = set.getInt("effect_id_female");
        this.clothingOnWalk = set.getString("clothing_on_walk");
    }

    public int getId() {
        return this.id;
    }

    public int getSpriteId() {
        return this.spriteId;
    }

    public String getName() {
        return this.name;
    }

    public String getFullName() {
        return this.fullName;
    }

    public int getWidth() {
        return this.width;
    }

    public int getLength() {
        return this.length;
    }

    public double getHeight() {
        return this.height;
    }

    public boolean allowStack() {
        return this.allowStack;
    }

    public boolean allowSit() {
        return this.allowSit;
    }

    public boolean allowLay() {
        return this.allowLay;
    }

    public boolean allowWalk() {
        return this.allowWalk;
    }

    public boolean allowGift() {
        return this.allowGift;
    }

    public boolean allowTrade() {
        return this.allowTrade;
    }

    public boolean allowRecyle() {
        return this.allowRecycle;
    }

    public boolean allowMarketplace() {
        return this.allowMarketplace;
    }

    public boolean allowInventoryStack() {
        return this.allowInventoryStack;
    }

    public FurnitureType getType() {
        return this.type;
    }

    public ItemInteraction getInteractionType() {
        return this.interactionType;
    }

    public int getStateCount() {
        return this.stateCount;
    }

    public TIntArrayList getVendingItems() {
        return this.vendingItems;
    }

    public double[] getMultiHeights() {
        return this.multiHeights;
    }

    public String getCustomParams() {
        return this.customParams;
    }

    public int getEffectM() {
        return this.effectM;
    }

    public int getEffectF() {
        return this.effectF;
    }

    public String getClothingOnWalk() {
        return this.clothingOnWalk;
    }
}
