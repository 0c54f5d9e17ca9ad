/*
 * Checks the item count mode: after :itemcount, a furni click packet (header 99, item id, state)
 * should whisper how many items of that definition exist, while saying the command again or
 * leaving the room turns the mode off, so clicks act as usual.
 */
package october.itemcount;

import com.eu.habbo.Hotel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ItemCountTest {
    @BeforeAll
    static void start() throws Exception {
        Hotel.start();
        Hotel.run("sql REPLACE INTO permissions (id, rank_name) VALUES (1, 'user')",
                "sql REPLACE INTO rooms (id, name) VALUES (900, 'Count room')",
                "sql REPLACE INTO items_base (id, sprite_id, item_name, public_name) VALUES (900, 9000, 'count_chair', 'Count chair')",
                "sql DELETE FROM items WHERE item_id = 900",
                "sql INSERT INTO items (id, room_id, item_id, x, y) VALUES (900, 900, 900, 1, 1), (901, 900, 900, 2, 2), (902, 0, 900, 0, 0)");
    }

    @BeforeEach
    void counter() {
        Hotel.run("user Counter 901 1", "enter Counter 900 1 1");
    }

    @Test
    void tellsHowManyOfTheClickedFurniExist() {
        Hotel.run("say Counter :itemcount", "packet Counter 99 901 1");
        assertEquals("whisper: ALERT | There are 3 of Count chair in the hotel.", Hotel.received("Counter").get(2));
        assertEquals(3, Hotel.received("Counter").size());
    }

    @Test
    void theCommandAgainOrLeavingTurnsTheModeOff() {
        Hotel.run("say Counter :itemcount", "say Counter :itemcount", "packet Counter 99 901 1");
        assertEquals("whisper: NORMAL | Item count is off.", Hotel.received("Counter").get(1));
        // With the mode off the click reaches the usual handler, and the furni state reply shows
        // up instead of a count.
        assertEquals("furni state: 901 | 1", Hotel.received("Counter").get(2));

        Hotel.run("say Counter :itemcount", "leave Counter", "enter Counter 900 1 1", "packet Counter 99 901 2");
        assertEquals("furni state: 901 | 2", Hotel.received("Counter").get(4));
    }
}
