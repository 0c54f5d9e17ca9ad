/*
 * Checks the exit trigger end to end: the trigger furni in room 700 should report the leaving
 * user's name to a watcher there, while leaving room 701, which has no trigger, should add nothing
 * for anyone.
 */
package com.pridaza.userexitsroomwiredtrigger;

import com.eu.habbo.Hotel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UserExitsRoomWiredTriggerTest {
    @Test
    void firesWhenAUserLeavesTheRoomHeEntered() throws Exception {
        Hotel.start();
        Hotel.run("sql REPLACE INTO rooms (id, name) VALUES (700, 'Wired room'), (701, 'Plain room')",
                "sql REPLACE INTO items_base (id, sprite_id, item_name, public_name, interaction_type) VALUES (700, 7000, 'wf_trg_exit', 'Exit trigger', 'wf_trg_user_exits_room')",
                "sql REPLACE INTO items (id, room_id, item_id, x, y) VALUES (700, 700, 700, 0, 0)",
                "user Watcher 701 1", "user Walker 702 1",
                "enter Watcher 700 1 1", "enter Walker 700 2 2", "leave Walker");
        // The line carries the trigger's item id and the name passed on as stuff.
        assertEquals("wired: 700 | [Walker]", Hotel.received("Watcher").get(0));

        Hotel.run("enter Walker 701 1 1", "leave Walker");
        assertEquals(1, Hotel.received("Watcher").size());
        assertEquals(1, Hotel.received("Walker").size());
    }
}
