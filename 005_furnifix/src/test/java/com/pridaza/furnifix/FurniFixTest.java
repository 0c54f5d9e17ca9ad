/*
 * Tests the furnifix command, typed as :ff or :furnifix, which edits the item definition of the
 * one furni on the user's tile. Before each test the fixer rank 50, room 500, base 500 and three
 * items are written again: item 500 alone at 1 1, items 501 and 502 together at 2 2. Fixer stands
 * on 1 1.
 */
package com.pridaza.furnifix;

import com.eu.habbo.Emulator;
import com.eu.habbo.Hotel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FurniFixTest {
    @BeforeAll
    static void start() throws Exception {
        Hotel.start();
    }

    @BeforeEach
    void furni() {
        // The DELETE before the INSERT lets the same item rows be written again for every test.
        Hotel.run("sql REPLACE INTO permissions (id, rank_name, cmd_furnifix) VALUES (50, 'fixer', '1')",
                "sql REPLACE INTO rooms (id, name) VALUES (500, 'Fix room')",
                "sql REPLACE INTO items_base (id, sprite_id, item_name, public_name) VALUES (500, 5000, 'fix_chair', 'Fix chair')",
                "sql DELETE FROM items WHERE room_id = 500",
                "sql INSERT INTO items (id, room_id, item_id, x, y) VALUES (500, 500, 500, 1, 1), (501, 500, 500, 2, 2), (502, 500, 500, 2, 2)",
                "user Fixer 500 50",
                "enter Fixer 500 1 1");
    }

    @Test
    void editsTheDefinitionOfTheFurniUnderTheUser() throws Exception {
        // Both command words are used; afterwards the database row and the item manager's copy
        // must both show the change.
        Hotel.run("say Fixer :ff width 2", "say Fixer :furnifix sit 1");

        assertEquals("2", Hotel.query("SELECT width FROM items_base WHERE id = 500"));
        assertEquals("1", Hotel.query("SELECT allow_sit FROM items_base WHERE id = 500"));
        assertEquals(2, Emulator.getGameEnvironment().getItemManager().getItem(500).getWidth());
        assertEquals(true, Emulator.getGameEnvironment().getItemManager().getItem(500).allowSit());
        // Message 1 is the reply to the second command.
        assertEquals("whisper: NORMAL | Successfully updated the furniture!", Hotel.received("Fixer").get(1));
    }

    @Test
    void refusesWrongWordsValuesFieldsAndTiles() throws Exception {
        String invalid = "whisper: ALERT | There are no or multiple furniture under you";
        // A missing value or an extra word is refused with the field-or-value text.
        Hotel.run("say Fixer :ff width", "say Fixer :ff width 2 3");
        assertEquals("whisper: ALERT | The field or value is incorrect", Hotel.received("Fixer").get(0));
        assertEquals("whisper: ALERT | The field or value is incorrect", Hotel.received("Fixer").get(1));

        // Width 31, height -1, a non-number for stack and the unknown field colour all get the
        // under-you reply rather than the field-or-value one.
        Hotel.run("say Fixer :ff width 31", "say Fixer :ff height -1", "say Fixer :ff stack yes", "say Fixer :ff colour 2");
        for (int i = 2; i < 6; i++) assertEquals(invalid, Hotel.received("Fixer").get(i));

        // 3 3 holds no furni and 2 2 holds two, so both are refused, and width and allow_stack
        // still read 1.
        Hotel.run("walk Fixer 3 3", "say Fixer :ff width 3", "walk Fixer 2 2", "say Fixer :ff width 3");
        assertEquals(invalid, Hotel.received("Fixer").get(6));
        assertEquals(invalid, Hotel.received("Fixer").get(7));
        assertEquals("1", Hotel.query("SELECT width FROM items_base WHERE id = 500"));
        assertEquals("1", Hotel.query("SELECT allow_stack FROM items_base WHERE id = 500"));
    }
}
