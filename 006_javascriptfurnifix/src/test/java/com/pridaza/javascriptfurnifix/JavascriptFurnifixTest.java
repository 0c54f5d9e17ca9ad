/*
 * Drives the furni editor end to end: a user with cmd_new_furnifix says :nff on a tile holding
 * exactly one furni and gets its definition as an edit_furni web message, and a JSON packet under
 * header 314 sends an edited definition back to be saved. Before each test the lamp definition,
 * its three placed copies and both users in the room are set up again, so tests share no changes.
 */
package com.pridaza.javascriptfurnifix;

import com.eu.habbo.Emulator;
import com.eu.habbo.Hotel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JavascriptFurnifixTest {
    @BeforeAll
    static void start() throws Exception {
        Hotel.start();
        // Rank 1 lacks cmd_new_furnifix and rank 60 holds it; Guest and Fixer are given these
        // ranks below.
        Hotel.run("sql REPLACE INTO permissions (id, rank_name) VALUES (1, 'user')",
                "sql REPLACE INTO permissions (id, rank_name, cmd_new_furnifix) VALUES (60, 'fixer', '1')",
                "sql REPLACE INTO rooms (id, name) VALUES (600, 'Edit room')");
    }

    @BeforeEach
    void furni() {
        // Items 601 and 602 share tile 2,2 to make a stack, while 600 stands alone at 1,1, where
        // both users enter.
        Hotel.run("sql REPLACE INTO items_base (id, sprite_id, item_name, public_name, stack_height, vending_ids, multiheight) VALUES (600, 6000, 'edit_lamp', 'Edit lamp', 1.5, '12,40', '0.0;1.5')",
                "sql DELETE FROM items WHERE room_id = 600",
                "sql INSERT INTO items (id, room_id, item_id, x, y) VALUES (600, 600, 600, 1, 1), (601, 600, 600, 2, 2), (602, 600, 600, 2, 2)",
                "user Fixer 601 60", "enter Fixer 600 1 1", "user Guest 602 1", "enter Guest 600 1 1");
    }

    /**
     * Builds a packet action under header 314 that edits definition 600; its %s is left for the
     * caller's String.format to fill with the sending user, and only the public name and width
     * vary.
     */
    private static String edited(String publicName, int width) {
        return "packet %s 314 {\"header\":\"edit_furni\",\"data\":{\"id\":600,\"spriteId\":6000,\"itemName\":\"edit_lamp\",\"publicName\":\"" + publicName
                + "\",\"width\":" + width + ",\"length\":1,\"stackHeight\":2.5,\"allowStack\":\"0\",\"allowSit\":\"1\",\"allowLay\":\"0\",\"allowWalk\":\"0\",\"allowGift\":\"1\",\"allowTrade\":\"1\",\"allowRecycle\":\"0\",\"allowMarketplaceSell\":\"1\",\"allowInventoryStack\":\"1\",\"type\":\"s\",\"interactionType\":\"default\",\"interactionModesCount\":2,\"vendingIds\":\"7\",\"multiheight\":\"0\",\"customParams\":\"\",\"effectIdMale\":0,\"effectIdFemale\":0,\"clothingOnWalk\":\"\"}}";
    }

    @Test
    void sendsTheDefinitionAsAnEditFurniWebMessage() {
        Hotel.run("say Fixer :nff");

        String received = Hotel.received("Fixer").get(0);
        // The line is expected to start with "javascript: ", which is cut so the rest parses as
        // JSON.
        JsonObject message = JsonParser.parseString(received.substring("javascript: ".length())).getAsJsonObject();
        assertEquals("edit_furni", message.get("header").getAsString());
        JsonObject data = message.getAsJsonObject("data");
        assertEquals(600, data.get("id").getAsInt());
        assertEquals("Edit lamp", data.get("publicName").getAsString());
        assertEquals(1.5, data.get("stackHeight").getAsDouble());
        assertEquals("1", data.get("allowStack").getAsString());
        assertEquals("s", data.get("type").getAsString());
        assertEquals("12,40", data.get("vendingIds").getAsString());
        assertEquals("0.0;1.5", data.get("multiheight").getAsString());
    }

    @Test
    void savesTheDefinitionSentBack() throws Exception {
        Hotel.run(String.format(edited("Golden lamp", 2), "Fixer"));

        assertEquals("Golden lamp", Hotel.query("SELECT public_name FROM items_base WHERE id = 600"));
        // The query result is compared as text, so the stored stack height must read back as
        // "2.5".
        assertEquals("2.5", Hotel.query("SELECT stack_height FROM items_base WHERE id = 600"));
        assertEquals("7", Hotel.query("SELECT vending_ids FROM items_base WHERE id = 600"));
        // Reading width and name from the item manager checks that the save reached the loaded
        // definition, not only the table.
        assertEquals(2, Emulator.getGameEnvironment().getItemManager().getItem(600).getWidth());
        assertEquals("Golden lamp", Emulator.getGameEnvironment().getItemManager().getItem(600).getFullName());
        assertEquals("whisper: ALERT | The furniture has been saved!", Hotel.received("Fixer").get(0));
    }

    @Test
    void aSaveThatFailsIsNotReportedAsSaved() throws Exception {
        // A name longer than its column holds should make the save fail: the row keeps "Edit lamp"
        // and Fixer gets no alert at all.
        Hotel.run(String.format(edited("A golden lamp with a name far longer than its column holds", 2), "Fixer"));

        assertEquals("Edit lamp", Hotel.query("SELECT public_name FROM items_base WHERE id = 600"));
        assertEquals(0, Hotel.received("Fixer").size());
    }

    @Test
    void refusesEmptyTilesStacksAndUsersWithoutThePermission() throws Exception {
        String error = "whisper: ALERT | There are no or multiple furniture under you";
        // Tile 3,3 holds no furni and 2,2 holds two, so each :nff should get the same error and
        // nothing more.
        Hotel.run("walk Fixer 3 3", "say Fixer :nff", "walk Fixer 2 2", "say Fixer :nff");
        assertEquals(error, Hotel.received("Fixer").get(0));
        assertEquals(error, Hotel.received("Fixer").get(1));
        assertEquals(2, Hotel.received("Fixer").size());

        // Guest has rank 1, without cmd_new_furnifix, so his edit must change neither the table
        // nor the loaded definition.
        Hotel.run(String.format(edited("Stolen lamp", 3), "Guest"));
        assertEquals("Edit lamp", Hotel.query("SELECT public_name FROM items_base WHERE id = 600"));
        assertEquals("Edit lamp", Emulator.getGameEnvironment().getItemManager().getItem(600).getFullName());
    }
}
