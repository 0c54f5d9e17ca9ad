/*
 * A chat command toggles the per-user "item.count.key" cache flag that FurnitureClickedEvent
 * checks, and whispers the matching on or off text. A listener clears the flag on room exit, so
 * the mode lasts for one room visit.
 */
package october.itemcount.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;

import october.itemcount.main;

public class ItemCountCommand extends Command implements EventListener {

    public ItemCountCommand(String permission, String[] keys) {
        super(permission, keys);
        // This registers the instance under main.INSTANCE so that the static handler below
        // receives exit events.
        Emulator.getPluginManager().registerEvents(main.INSTANCE, this);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {
        if (gameClient.getHabbo().getHabboStats().cache.containsKey("item.count.key")) {
            gameClient.getHabbo().getHabboStats().cache.remove("item.count.key");
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("itemcount.cmd_itemcount.off"));
        } else {
            gameClient.getHabbo().getHabboStats().cache.put("item.count.key", true);
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue("itemcount.cmd_itemcount.on"));
        }

        // Both branches return true, because turning the mode on or off both succeed.
        return true;
    }

    @EventHandler
    public static void onUserExitRoomEvent(UserExitRoomEvent event) {
        // The flag is removed on every room exit, so the user must turn the mode on again in each
        // room.
        event.habbo.getHabboStats().cache.remove("item.count.key");
    }
}
