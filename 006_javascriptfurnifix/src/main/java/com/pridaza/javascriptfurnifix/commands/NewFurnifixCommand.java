/*
 * Chat command that reads the base definition of the single item standing on the user's current
 * tile and sends it to the client as an "edit_furni" message. The vending ids and multi-heights
 * are first flattened into delimited strings, and the message is wrapped in a
 * JavascriptCallbackComposer. The keys it fills match the fields EditFurniEvent reads back and
 * writes to items_base.
 */
package com.pridaza.javascriptfurnifix.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.EventListener;
import com.pridaza.javascriptfurnifix.communication.outgoing.furnifix.EditFurniComposer;
import com.pridaza.javascriptfurnifix.override_packets.outgoing.JavascriptCallbackComposer;

public class NewFurnifixCommand extends Command implements  EventListener {
    public NewFurnifixCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {
        // When the user is not in a room this is null, and the command does nothing beyond
        // returning true.
        Room room = gameClient.getHabbo().getRoomUnit().getRoom();
        if (room != null) {
            RoomTile tile = gameClient.getHabbo().getRoomUnit().getCurrentLocation();
            if (tile != null) {

                // Exactly one item is required on the tile, so the item being edited is never
                // ambiguous; an empty tile or a stack of several items gets the error whisper.
                if (room.getItemsAt(tile).size() != 1) {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_new_furnifix.error"), RoomChatMessageBubbles.ALERT);
                    return true;
                }

                HabboItem currentItem = null;
                // After the size check this loop just takes the tile's only item.
                for (HabboItem i : room.getItemsAt(tile)) {
                    currentItem = i;
                }

                // getItemsAt is called again for the loop, so this covers the case where that
                // second call yields no item.
                if (currentItem == null) {
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_new_furnifix.error"), RoomChatMessageBubbles.ALERT);
                    return true;
                }

                // Joins the vending ids with commas, e.g. ids 12 and 45 give "12,45".
                String vendingItems = "";
                for (int i : currentItem.getBaseItem().getVendingItems().toArray()) {
                    if (vendingItems.equals("")) {
                        vendingItems = vendingItems + i;
                    } else {
                        vendingItems = vendingItems + "," + i;
                    }
                }
                // An item without vending ids sends "0" rather than an empty string.
                if (vendingItems.equals("")) {
                    vendingItems = "0";
                }
                // Multi-heights are joined with semicolons and printed as doubles, e.g. 0.5 and
                // 1.0 give "0.5;1.0", and an empty list becomes "0".
                String multiheight = "";
                for (double i : currentItem.getBaseItem().getMultiHeights()) {
                    if (multiheight.equals(""))
                        multiheight = multiheight + i;
                    else
                        multiheight = multiheight + ";" + i;
                }

                if (multiheight.equals(""))
                    multiheight = "0";

                // Arguments are matched by position to EditFurniComposer's constructor; neighbours
                // of the same type, such as width and length or the nine boolean flags, would swap
                // silently if reordered.
                EditFurniComposer msg = new EditFurniComposer(
                        currentItem.getBaseItem().getId(),
                        currentItem.getBaseItem().getSpriteId(),
                        currentItem.getBaseItem().getName(),
                        currentItem.getBaseItem().getFullName(),
                        currentItem.getBaseItem().getWidth(),
                        currentItem.getBaseItem().getLength(),
                        currentItem.getBaseItem().getHeight(),
                        currentItem.getBaseItem().allowStack(),
                        currentItem.getBaseItem().allowSit(),
                        currentItem.getBaseItem().allowLay(),
                        currentItem.getBaseItem().allowWalk(),
                        currentItem.getBaseItem().allowGift(),
                        currentItem.getBaseItem().allowTrade(),
                        currentItem.getBaseItem().allowRecyle(),
                        currentItem.getBaseItem().allowMarketplace(),
                        currentItem.getBaseItem().allowInventoryStack(),
                        currentItem.getBaseItem().getType().code,
                        currentItem.getBaseItem().getInteractionType().getName(),
                        currentItem.getBaseItem().getStateCount(),
                        vendingItems,
                        multiheight,
                        currentItem.getBaseItem().getCustomParams(),
                        currentItem.getBaseItem().getEffectM(),
                        currentItem.getBaseItem().getEffectF(),
                        currentItem.getBaseItem().getClothingOnWalk()
                        );

                gameClient.sendResponse(new JavascriptCallbackComposer(msg));
            }
        }

        // Every path returns true, including the ones that send nothing.
        return true;
    }

}
