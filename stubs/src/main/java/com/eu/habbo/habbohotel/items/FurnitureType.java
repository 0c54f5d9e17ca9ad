// Stand-in for the emulator that hosts the plugins: where a furni stands, by the code items_base.type holds.
package com.eu.habbo.habbohotel.items;

public enum FurnitureType {
    FLOOR("s"),
    WALL("i");

    public final String code;

    FurnitureType(String code) {
        this.code = code;
    }

    public static FurnitureType fromCode(String code) {
        return WALL.code.equalsIgnoreCase(code) ? WALL : FLOOR;
    }
}
