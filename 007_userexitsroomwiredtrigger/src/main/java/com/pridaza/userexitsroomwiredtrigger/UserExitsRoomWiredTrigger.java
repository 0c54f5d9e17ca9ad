/*
 * Registers a custom wired trigger interaction, "wf_trg_user_exits_room", and fires it when a user
 * leaves a room. On room entry the room id is stored in the user's stats cache. On exit that id is
 * read back, the room is looked up, and the trigger is fired there with the username. A user with
 * no recorded entry gets no trigger.
 */
package com.pridaza.userexitsroomwiredtrigger;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.ItemInteraction;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.wired.WiredHandler;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadItemsManagerEvent;
import com.eu.habbo.plugin.events.users.UserEnterRoomEvent;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;

public class UserExitsRoomWiredTrigger extends HabboPlugin implements EventListener {

    /**
     * Cache key under which the entered room id is kept; both handlers must use the same key.
     */
    public static String ENTER_ROOM_KEY = "enter.room.key.wired";

    @Override
    public void onEnable() throws Exception {
        Emulator.getPluginManager().registerEvents(this, this);

        // If items were already loaded before the plugin was enabled, the load event has already
        // passed, so the interaction is registered directly; the handler ignores its event
        // argument.
        if (Emulator.isReady && !Emulator.isShuttingDown) {
            this.onLoadItemsManager(null);
        }

    }

    @Override
    public void onDisable() throws Exception {

    }

    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        // No permission is granted for any key.
        return false;
    }

    @EventHandler
    public void onLoadItemsManager(EmulatorLoadItemsManagerEvent e) {
        Emulator.getGameEnvironment().getItemManager().addItemInteraction(new ItemInteraction("wf_trg_user_exits_room", WiredTriggerUserExitsRoom.class));
    }

    @EventHandler
    public static void onUserEnterRoomEvent(UserEnterRoomEvent event) {

        if (event.habbo == null) return;
        if (event.room == null) return;

        // Remember the entered room so the exit handler knows which room to fire the trigger in
        event.habbo.getHabboStats().cache.put(ENTER_ROOM_KEY, event.room.getId());
    }

    @EventHandler
    public static void onUserExitRoomEvent(UserExitRoomEvent event) {

        if (event.habbo == null) return;

        if (!event.habbo.getHabboStats().cache.containsKey(ENTER_ROOM_KEY)) return;

        // The cast relies on the entry handler having stored the room id as an Integer.
        Room room = Emulator.getGameEnvironment().getRoomManager().getRoom((Integer) event.habbo.getHabboStats().cache.get(ENTER_ROOM_KEY));

        if (room == null) return;

        // Passes the trigger class, the room and the username as the single extra argument to
        // WiredHandler.
        WiredHandler.handleCustomTrigger(WiredTriggerUserExitsRoom.class, null, room, new Object[]{event.habbo.getHabboInfo().getUsername()});
    }
}
