// Stand-in for the emulator that hosts the plugins: the hotel's managers.
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.items.ItemManager;
import com.eu.habbo.habbohotel.permissions.PermissionsManager;
import com.eu.habbo.habbohotel.rooms.RoomManager;
import com.eu.habbo.habbohotel.users.HabboManager;

/**
 * Holds only these four managers, built at construction, while the emulator's environment builds
 * many more when it loads.
 */
public class GameEnvironment {
    private final HabboManager habboManager = new HabboManager();
    private final PermissionsManager permissionsManager = new PermissionsManager();
    private final ItemManager itemManager = new ItemManager();
    private final RoomManager roomManager = new RoomManager();

    public HabboManager getHabboManager() {
        return this.habboManager;
    }

    public PermissionsManager getPermissionsManager() {
        return this.permissionsManager;
    }

    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public RoomManager getRoomManager() {
        return this.roomManager;
    }
}
