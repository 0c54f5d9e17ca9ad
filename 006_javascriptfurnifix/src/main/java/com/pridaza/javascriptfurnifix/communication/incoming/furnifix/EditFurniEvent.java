/*
 * Takes an incoming web message mapped onto JSONEditFurniEvent and writes every field back to the
 * items_base row with the given id. Only users holding the cmd_new_furnifix permission reach the
 * UPDATE. Afterwards the in-memory Item with that id is refreshed from the stored row through
 * updateItem, and the user gets an alert whisper. An SQL error during the update is logged and
 * ends the handler early.
 */
package com.pridaza.javascriptfurnifix.communication.incoming.furnifix;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.Habbo;
import com.pridaza.javascriptfurnifix.communication.incoming.IncomingWebMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditFurniEvent extends IncomingWebMessage<EditFurniEvent.JSONEditFurniEvent>{
    private final static Logger LOGGER = LoggerFactory.getLogger(EditFurniEvent.class);
    /**
     * Passes the payload class to IncomingWebMessage so the incoming JSON can be turned into a
     * JSONEditFurniEvent.
     */
    public EditFurniEvent() {
        super(JSONEditFurniEvent.class);
    }

    @Override
    public void handle(GameClient gameClient, JSONEditFurniEvent jsonEditFurniEvent) {
        // Without a Habbo there is no one to check permissions for or to whisper to, so the
        // message is dropped.
        Habbo habbo = gameClient.getHabbo();
        if (habbo == null) {
            return;
        }

        if (habbo.hasPermission("cmd_new_furnifix")) {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
                // Twenty-four SET columns and the WHERE id give 25 placeholders; the parameter
                // indexes below follow this column order exactly, and LIMIT 1 keeps the update to
                // a single row.
                try (PreparedStatement statement = connection.prepareStatement("UPDATE `items_base` SET " +
                        "sprite_id = ?, " +
                        "item_name = ?, " +
                        "public_name = ?, " +
                        "width = ?, " +
                        "length = ?, " +
                        "stack_height = ?, " +
                        "allow_stack = ?, " +
                        "allow_sit = ?, " +
                        "allow_lay = ?, " +
                        "allow_walk = ?, " +
                        "allow_gift = ?, " +
                        "allow_trade = ?, " +
                        "allow_recycle = ?, " +
                        "allow_marketplace_sell = ?, " +
                        "allow_inventory_stack = ?, " +
                        "type = ?, " +
                        "interaction_type = ?, " +
                        "interaction_modes_count = ?, " +
                        "vending_ids = ?, " +
                        "multiheight = ?, " +
                        "customparams = ?, " +
                        "effect_id_male = ?, " +
                        "effect_id_female = ?, " +
                        "clothing_on_walk = ? " +
                        "WHERE `id` = ? LIMIT 1")) {

                    // Each index must match its column's position in the SQL above, so adding or
                    // removing a column means renumbering everything after it.
                    statement.setInt(1, jsonEditFurniEvent.spriteId);
                    statement.setString(2, jsonEditFurniEvent.itemName);
                    statement.setString(3, jsonEditFurniEvent.publicName);
                    statement.setInt(4, jsonEditFurniEvent.width);
                    statement.setInt(5, jsonEditFurniEvent.length);
                    statement.setDouble(6, jsonEditFurniEvent.stackHeight);
                    // The nine flags arrive as strings, the "1" or "0" that EditFurniComposer
                    // sends, and are stored as given.
                    statement.setString(7, jsonEditFurniEvent.allowStack);
                    statement.setString(8, jsonEditFurniEvent.allowSit);
                    statement.setString(9, jsonEditFurniEvent.allowLay);
                    statement.setString(10, jsonEditFurniEvent.allowWalk);
                    statement.setString(11, jsonEditFurniEvent.allowGift);
                    statement.setString(12, jsonEditFurniEvent.allowTrade);
                    statement.setString(13, jsonEditFurniEvent.allowRecycle);
                    statement.setString(14, jsonEditFurniEvent.allowMarketplaceSell);
                    statement.setString(15, jsonEditFurniEvent.allowInventoryStack);
                    statement.setString(16, jsonEditFurniEvent.type);
                    statement.setString(17, jsonEditFurniEvent.interactionType);
                    statement.setInt(18, jsonEditFurniEvent.interactionModesCount);
                    // vendingIds (comma-joined) and multiheight (semicolon-joined) are written
                    // verbatim, in the same form the command built them.
                    statement.setString(19, jsonEditFurniEvent.vendingIds);
                    statement.setString(20, jsonEditFurniEvent.multiheight);
                    statement.setString(21, jsonEditFurniEvent.customParams);
                    statement.setInt(22, jsonEditFurniEvent.effectIdMale);
                    statement.setInt(23, jsonEditFurniEvent.effectIdFemale);
                    statement.setString(24, jsonEditFurniEvent.clothingOnWalk);
                    // The id binds the WHERE clause; if no row has that id the UPDATE changes
                    // nothing and raises no error.
                    statement.setInt(25, jsonEditFurniEvent.id);
                    statement.execute();
                }
            } catch (SQLException e) {
                // Nothing was saved, so the reload and the success whisper below are skipped.
                LOGGER.error("Caught SQL exception", e);
                return;
            }
        }

        // The cached Item is looked up by the same id; if none exists the reload is skipped but
        // the whisper is still sent.
        Item item = Emulator.getGameEnvironment().getItemManager().getItem(jsonEditFurniEvent.id);
        if (item != null)
            this.updateItem(item);

        habbo.whisper(Emulator.getTexts().getValue("furnifix.message"), RoomChatMessageBubbles.ALERT);
    }

    /**
     * Field names must match the incoming JSON keys, which are the same keys EditFurniComposer
     * writes, so renaming a field on one side breaks the round trip.
     */
    static class JSONEditFurniEvent {
        int id;
        int spriteId;
        String itemName;
        String publicName;
        int width;
        int length;
        double stackHeight;
        String allowStack;
        String allowSit;
        String allowLay;
        String allowWalk;
        String allowGift;
        String allowTrade;
        String allowRecycle;
        String allowMarketplaceSell;
        String allowInventoryStack;
        String type;
        String interactionType;
        int interactionModesCount;
        String vendingIds;
        String multiheight;
        String customParams;
        int effectIdMale;
        int effectIdFemale;
        String clothingOnWalk;
    }

    /**
     * Re-reads the row on a fresh connection and hands it to item.update so the running server
     * reflects the stored values; if no row is found the item stays as it was, and SQL errors are
     * only logged.
     */
    public void updateItem(Item item) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM items_base WHERE id = ? LIMIT 1")) {
                statement.setInt(1, item.getId());
                try (ResultSet set = statement.executeQuery()) {
                    if (set.next()) {
                        item.update(set);
                    }
                }
            }
        } catch (SQLException e) {
            LOGGER.error("Caught SQL exception", e);
        }
    }
}
