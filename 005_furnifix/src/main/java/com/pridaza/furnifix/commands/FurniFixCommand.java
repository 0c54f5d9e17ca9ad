/*
 * Implements a chat command that edits the base furniture definition of the single item on the
 * caller's tile. handle requires exactly three parameters and exactly one item on the tile. It
 * maps the requested field name to an items_base column, checks the value for that field, and
 * writes it through one of the two updateField overloads. Each overload runs an UPDATE for that
 * base id and then calls updateItem, which reads the row back into the in-memory base item so it
 * matches the stored row.
 */
package com.pridaza.furnifix.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomTile;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.EventListener;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FurniFixCommand extends Command implements EventListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(FurniFixCommand.class);
    /**
     * The permission name and key aliases come from the plugin, which passes cmd_furnifix and the
     * split key text.
     */
    public FurniFixCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) throws Exception {
        // Only exactly three parameters pass, with the field at index 1 and the value at index 2.
        // The else branch below therefore always sees a length of 3.
        if (params.length < 3 || params.length > 3) {
            gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                "furnifix.cmd_furnifix.nomessage"),
                RoomChatMessageBubbles.ALERT
            );
            return true;    
        } else if (params.length == 3) {
            Room room = gameClient.getHabbo().getRoomUnit().getRoom();

            // A missing room or tile ends the command silently, without any whisper.
            if(room == null) return true;

            RoomTile tile = gameClient.getHabbo().getRoomUnit().getCurrentLocation();

            if(tile == null) return true;

            // Zero items and several stacked items both fail here, so an edit never has to pick
            // one item among several.
            if(room.getItemsAt(tile).size() != 1) {
                gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                    "furnifix.cmd_furnifix.invalid"),
                    RoomChatMessageBubbles.ALERT
                );
                return true;    
            }
            
            HabboItem item = null;

            // The size check above guarantees exactly one pass, so item ends as that sole item and
            // is not null below.
            for(HabboItem i : room.getItemsAt(tile)) {
                item = i; 
            }

            String field = params[1];
            int intValue = -1;
            double doubleValue = -1;
            // Shared by all numeric cases. It is set false when parsing throws, which sends the
            // command to the alert branch.
            boolean isNumber = true;


            switch(field) {
                case "length":
                    try {
                        intValue = Integer.valueOf(params[2]);
                    } catch(Exception e) {
                        isNumber = false;
                    }
                    // Accepts 0 through 30 inclusive. '31' parses but fails the bound, and 'abc'
                    // throws inside valueOf and leaves isNumber false; both end in the alert
                    // whisper.
                    if(isNumber && intValue <= 30 && intValue >= 0) {
                        updateField(item, "length", intValue); 
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "width":
                    try {
                        intValue = Integer.valueOf(params[2]);
                    } catch(Exception e) {
                        isNumber = false;
                    }
                    if(isNumber && intValue <= 30 && intValue >= 0) {
                        updateField(item, "width", intValue); 
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "height":
                    // The parsed double is used only for the range check; the original text is
                    // what gets stored.
                    try {
                        doubleValue = Double.valueOf(params[2]);
                    } catch(Exception e) {
                        isNumber = false;
                    }
                    // The range is 0 to 10 inclusive, so '2.5' passes and is written as the string
                    // '2.5'. 'NaN' parses but fails both comparisons and is rejected.
                    if(isNumber && doubleValue <= 10 && doubleValue >= 0) {
                        // The column written for the height field is stack_height.
                        updateField(item, "stack_height", params[2]); 
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "stack":
                    // Flag fields accept only the exact strings '0' or '1', so values such as
                    // 'true' or '01' go to the alert branch.
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_stack", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "walk":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_walk", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "sit":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_sit", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "lay":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_lay", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "action":
                    // Unlike the other fields, any text is accepted and written to
                    // interaction_type without a check.
                    updateField(item, "interaction_type", params[2]);
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    break;
                case "cycles":
                    try {
                        intValue = Integer.valueOf(params[2]);
                    } catch(Exception e) {
                        isNumber = false;
                    }
                    // The bounds here are 0 through 200, wider than the 0 to 30 used for length
                    // and width.
                    if(isNumber && intValue <= 200 && intValue >= 0) {
                        updateField(item, "interaction_modes_count", intValue); 
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "gift":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_gift", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "trade":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_trade", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "recycle":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_recycle", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                case "market":
                    if(params[2].equals("0") || params[2].equals("1")) {
                        updateField(item, "allow_marketplace_sell", params[2]);
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue("furnifix.cmd_furnifix.success"));
                    } else {
                        gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                            "furnifix.cmd_furnifix.invalid"),
                            RoomChatMessageBubbles.ALERT
                        );
                    }
                    break;
                // An unrecognized field name whispers the same alert as a rejected value and
                // writes nothing.
                default:
                    gameClient.getHabbo().whisper(Emulator.getTexts().getValue(
                        "furnifix.cmd_furnifix.invalid"),
                        RoomChatMessageBubbles.ALERT
                    );
            }

        }

        // Every path that finishes normally returns true, including the silent exits for a missing
        // room or tile.
        return true;
    }

    /**
     * Writes a text value to one items_base column for the item's base id. The column name cannot
     * be a bound parameter, so col is concatenated into the SQL; every caller passes a fixed
     * column name from the switch in handle.
     */
    public void updateField(HabboItem item, String col, String value) throws SQLException {


        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // On an SQLException, the failure is logged and thrown on to the command, so nothing
            // is reloaded and no success is whispered.
            try (PreparedStatement statement = connection.prepareStatement("UPDATE `items_base` SET " + col + " = ? WHERE `id` = ? LIMIT 1")) {
                statement.setString(1, value);
                // The row is keyed by the base item's id, not by the placed item's own id.
                statement.setInt(2,item.getBaseItem().getId());
                statement.execute();
            }
        } catch(SQLException e) {
            LOGGER.error("Caught SQL exception", e);
            throw e;
        }
        // Reached only when the UPDATE did not throw; it reloads the base item from the row just
        // written.
        updateItem(item);
    }

    /**
     * Integer overload used for length, width and cycles. setInt unboxes the value, and handle
     * only ever passes parsed ints here.
     */
    public void updateField(HabboItem item, String col, Integer value) throws SQLException {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("UPDATE `items_base` SET " + col + " = ? WHERE `id` = ? LIMIT 1")) {
                statement.setInt(1, value);
                statement.setInt(2,item.getBaseItem().getId());
                statement.execute();
            }
        } catch(SQLException e) {
            LOGGER.error("Caught SQL exception", e);
            throw e;
        }
        updateItem(item);
    }

    /**
     * Reads the whole items_base row for the base id back and passes it to the base item's update,
     * so the in-memory definition matches the database.
     */
    public void updateItem(HabboItem item) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM items_base WHERE id = ? LIMIT 1")) {
                statement.setInt(1, item.getBaseItem().getId());
                try (ResultSet set = statement.executeQuery()) {
                    // If no row matches the id, the base item is left as it was.
                    if (set.next()) {
                        item.getBaseItem().update(set);
                    }
                }
            }
        } catch(SQLException e) {
            // Unlike updateField, a failure here is only logged and not rethrown, so handle still
            // whispers success after a write whose reload failed.
            LOGGER.error("Caught SQL exception", e);
        }
    }
}
