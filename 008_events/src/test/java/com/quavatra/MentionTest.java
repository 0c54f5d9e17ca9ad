/*
 * Checks mentions with two ranks: rank 1 leaves acc_mention at its column default, which
 * Extras.checkDatabase sets to '1', and rank 80 sets it to '0'. An online name should be alerted,
 * while an offline name or a speaker without the permission alerts nobody.
 */
package com.quavatra;

import com.eu.habbo.Hotel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MentionTest {
    @BeforeAll
    static void start() throws Exception {
        Hotel.start();
        Hotel.run("sql REPLACE INTO permissions (id, rank_name) VALUES (1, 'user')",
                "sql REPLACE INTO permissions (id, rank_name, acc_mention) VALUES (80, 'muted', '0')",
                "sql REPLACE INTO rooms (id, name) VALUES (800, 'Chat room')");
    }

    @Test
    void notifiesTheUserNamed() {
        // @Nobody is not online, so only Named is alerted, and the alert repeats the whole
        // message.
        Hotel.run("user Speaker 801 1", "user Named 802 1", "enter Speaker 800 1 1", "say Speaker hi @Named and @Nobody");
        assertEquals("alert: Speaker mentioned you: hi @Named and @Nobody", Hotel.received("Named").get(0));
    }

    @Test
    void nobodyOnlineOrASpeakerWithoutThePermissionNotifiesNone() {
        Hotel.run("user Speaker 801 1", "user Named 802 1", "user Quiet 803 80",
                "enter Speaker 800 1 1", "enter Quiet 800 2 2", "say Speaker hi @Nobody", "say Quiet hi @Named");
        assertTrue(Hotel.received("Named").isEmpty());
        assertEquals(2, Hotel.received("Speaker").size());
    }
}
