/*
 * When the user has the "item.count.key" flag in their stats cache, this handler reads an item id
 * from the incoming packet, finds that item in the user's current room and whispers how many rows
 * of the items table share its base item id. ItemCountCommand sets and clears the flag. Without
 * the flag, the packet is left unread and the message is not cancelled.
 */
package october.itemcount;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ICallable;
import com.eu.habbo.messages.incoming.MessageHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FurnitureClickedEvent implements ICallable {
    private static final Logger LOGGER = LoggerFactory.getLogger(FurnitureClickedEvent.class);

    @Override
    public void call(MessageHandler messageHandler) {
        if (messageHandler.client.getHabbo().getHabboStats().cache.containsKey("item.count.key")) {
            // The item id is read only inside the flag check, so in normal mode the packet is left
            // for other handling.
            int id = messageHandler.packet.readInt();
            Room room = messageHandler.client.getHabbo().getHabboInfo().getCurrentRoom();
            HabboItem item = room != null ? room.getHabboItem(id) : null;

            // This is set before the null checks, so the message is cancelled even when the room
            // or item cannot be found.
            messageHandler.isCancelled = true;

            if (room == null || item == null) {
                return;
            }

            messageHandler.client.getHabbo().whisper(Emulator.getTexts().getValue("itemcount.cmd_itemcount.loading"),
                    RoomChatMessageBubbles.ALERT);

            // The count uses the base item id, so every copy of this furniture type is counted,
            // not just the clicked one.
            int itemId = item.getBaseItem().getId();
            int total = 0;

            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                    PreparedStatement statement = connection
                            .prepareStatement("SELECT COUNT(`id`) AS `total` FROM `items` WHERE `item_id` = ?")) {
                statement.setInt(1, itemId);
                try (ResultSet set = statement.executeQuery()) {
                    // COUNT yields a single row, so this loop runs once; total keeps 0 only if no
                    // row is returned.
                    while (set.next()) {
                        total = set.getInt("total");
                    }
                }
            } catch (SQLException e) {
                // on failure no count is reported, as none is known
                LOGGER.error("Caught SQL exception", e);
                return;
            }

            // For example, a total of 12 replaces "%amount%" with "12", and "%item%" is replaced
            // with the base item's full name.
            messageHandler.client.getHabbo()
                    .whisper(Emulator.getTexts().getValue("itemcount.cmd_itemcount.message")
                            .replace("%amount%", total + "").replace("%item%", item.getBaseItem().getFullName()),
                            RoomChatMessageBubbles.ALERT);

        }
    }

}
