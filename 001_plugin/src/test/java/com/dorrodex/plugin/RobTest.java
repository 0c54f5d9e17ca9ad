/*
 * Tests the four rob commands end to end through the Hotel harness. Each script line creates a
 * user, places him in a room, makes him talk, walk or wait, or runs SQL. The asserts then read
 * balances, the in-rob and last-rob entries in the users' stats cache, and the messages each user
 * received. Permission row 1 and the two rooms are written once, while Robber and Target are
 * rebuilt before every test. Credits and diamonds are expected to move while the command runs and
 * flames and season coins about nine seconds later, so those two tests wait 9500 ms.
 */
package com.dorrodex.plugin;

import com.eu.habbo.Emulator;
import com.eu.habbo.Hotel;
import com.eu.habbo.habbohotel.users.Habbo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.function.ToIntFunction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

class RobTest {
    @BeforeAll
    static void start() throws Exception {
        Hotel.start();
        Hotel.run("sql REPLACE INTO permissions (id, rank_name) VALUES (1, 'user')",
                "sql REPLACE INTO rooms (id, name) VALUES (1208062, 'Robbery street'), (100, 'Elsewhere')");
    }

    @BeforeEach
    void users() {
        // Target holds 1000 credits, 40 of currency 5, 10 of currency 103 and 20 of currency 0;
        // both users have score 450 and created=1, and they stand next to each other in room
        // 1208062.
        Hotel.run("user Robber 101 1 credits=10 score=450 created=1 cache.premiumLevel=2",
                "user Target 102 1 credits=1000 score=450 created=1 currency.5=40 currency.103=10 currency.0=20",
                "enter Robber 1208062 1 1",
                "enter Target 1208062 2 2");
    }

    /**
     * Robs the target until something moves, as a draw may be 0; checks each time that the robber
     * gained what the target lost, the target is no longer flagged and the cooldown is stamped.
     */
    private static void robs(String key, ToIntFunction<Habbo> balance, long waitMs, String told) {
        Habbo robber = Hotel.habbo("Robber");
        Habbo target = Hotel.habbo("Target");
        // Up to eight tries; each one first clears the robber's last-rob entry so the cooldown
        // does not refuse it.
        for (int attempt = 0; attempt < 8; attempt++) {
            robber.getHabboStats().cache.remove(Main.HABBO_KEY_LAST_ROB);
            // Taken before the command runs, so the stamp checked below must come from this try
            // and not from an older one.
            int started = Emulator.getIntUnixTimestamp();
            int targetBefore = balance.applyAsInt(target);
            int robberBefore = balance.applyAsInt(robber);
            Hotel.run("say Robber :" + key + " Target", "wait " + waitMs);

            // Whatever left the target, 0 included, must have reached the robber: a target going
            // from 1000 to 988 credits means a robber going from 10 to 22.
            int lost = targetBefore - balance.applyAsInt(target);
            assertEquals(lost, balance.applyAsInt(robber) - robberBefore);
            assertFalse(target.getHabboStats().cache.containsKey(Main.HABBO_KEY_IN_ROB));
            assertTrue((Integer) robber.getHabboStats().cache.get(Main.HABBO_KEY_LAST_ROB) >= started);
            if (lost > 0) {
                // told is the currency word in the alert; "season coins" comes from the
                // currency_saison_name text.
                assertTrue(Hotel.received("Target").contains("whisper: ALERT | Robber robbed " + lost + " " + told + " from you."));
                return;
            }
        }
        fail("nothing was robbed in eight tries");
    }

    @Test
    void robsCredits() {
        robs("rob", habbo -> habbo.getHabboInfo().getCredits(), 0, "credits");
    }

    @Test
    void robsDiamonds() {
        robs("robdiamonds", habbo -> habbo.getHabboInfo().getCurrencyAmount(5), 0, "diamonds");
    }

    @Test
    void robsFlamesNineSecondsLater() {
        robs("robflames", habbo -> habbo.getHabboInfo().getCurrencyAmount(103), 9500, "flames");
    }

    @Test
    void robsSeasonCoinsNineSecondsLater() {
        robs("robsaison", habbo -> habbo.getHabboInfo().getCurrencyAmount(0), 9500, "season coins");
    }

    /** The two robs that wait inside the command give up when the target walks away during the wait. */
    @Test
    void stopsWhenTheTargetWalksAwayDuringTheWait() throws Exception {
        for (String key : new String[]{"rob", "robdiamonds"}) {
            // Rebuilds both users so the second key starts from the same balances and positions as
            // the first.
            users();
            // Run on its own thread because, for these two robs, Hotel.run only returns when the
            // wait inside the command ends; this thread moves the target away after 2000 ms, and
            // join waits for the command to finish before balances are read.
            Thread rob = new Thread(() -> Hotel.run("say Robber :" + key + " Target"));
            rob.start();
            Hotel.run("wait 2000", "walk Target 6 6");
            rob.join();

            // The target keeps his starting 1000 credits and 40 diamonds.
            assertEquals(1000, Hotel.habbo("Target").getHabboInfo().getCredits());
            assertEquals(40, Hotel.habbo("Target").getHabboInfo().getCurrencyAmount(5));
            assertTrue(Hotel.received("Target").stream().anyMatch(message -> message.startsWith("whisper: ALERT | Robber tried to rob")));
            assertFalse(Hotel.habbo("Target").getHabboStats().cache.containsKey(Main.HABBO_KEY_IN_ROB));
        }
    }

    /** The flame and season-coin robs, done nine seconds later, take nothing once either user has walked away. */
    @Test
    void takesNothingLaterWhenAUserHasWalkedAway() {
        // Two delayed robs at once: the flame rob loses its target, who walks to 9 9, and the
        // season rob loses its robber, who walks to 9 1, both before the 9500 ms wait ends.
        Hotel.run("user Robber2 103 1 score=450 created=1", "user Target2 104 1 score=450 created=1 currency.0=20",
                "enter Robber2 1208062 5 5", "enter Target2 1208062 6 6",
                "say Robber :robflames Target", "say Robber2 :robsaison Target2",
                "walk Target 9 9", "walk Robber2 9 1", "wait 9500");

        assertEquals(10, Hotel.habbo("Target").getHabboInfo().getCurrencyAmount(103));
        assertEquals(20, Hotel.habbo("Target2").getHabboInfo().getCurrencyAmount(0));
        assertFalse(Hotel.habbo("Target").getHabboStats().cache.containsKey(Main.HABBO_KEY_IN_ROB));
        assertFalse(Hotel.habbo("Target2").getHabboStats().cache.containsKey(Main.HABBO_KEY_IN_ROB));
    }

    /** Twenty robs of a target holding 3 season coins at once: none leaves him below zero. */
    @Test
    void neverTakesMoreSeasonCoinsThanTheTargetHolds() {
        // Pair p stands at x = 3p, Poor on row 20 and Thief on row 21, so each pair is adjacent
        // and apart from the others; pair 7 uses x 21.
        for (int pair = 0; pair < 20; pair++) {
            Hotel.run("user Poor" + pair + " " + (200 + pair) + " 1 score=450 created=1 currency.0=3",
                    "user Thief" + pair + " " + (300 + pair) + " 1 score=450 created=1",
                    "enter Poor" + pair + " 1208062 " + (3 * pair) + " 20", "enter Thief" + pair + " 1208062 " + (3 * pair) + " 21",
                    "say Thief" + pair + " :robsaison Poor" + pair);
        }
        // One wait covers all twenty delayed robs.
        Hotel.run("wait 9500");

        for (int pair = 0; pair < 20; pair++) {
            int left = Hotel.habbo("Poor" + pair).getHabboInfo().getCurrencyAmount(0);
            assertTrue(left >= 0, "Poor" + pair + " holds " + left);
            // Each pair's total stays 3: if Poor is left with 1, Thief must hold 2.
            assertEquals(3, left + Hotel.habbo("Thief" + pair).getHabboInfo().getCurrencyAmount(0));
        }
    }

    @Test
    void refusesByTheRules() {
        // Each block below re-creates Robber with one thing wrong and checks the last message he
        // received.
        int now = Emulator.getIntUnixTimestamp();
        // A last rob 290 seconds ago still falls inside the cooldown, and the reply says 10
        // minutes.
        Hotel.run("user Robber 101 1 score=450 created=1 cache.rpgLastRob=" + (now - 290), "enter Robber 1208062 1 1", "say Robber :rob Target");
        assertEquals("whisper: ALERT | You have to wait 10 minutes before robbing again.", last("Robber"));

        Hotel.run("user Robber 101 1 score=450 created=" + now, "enter Robber 1208062 1 1", "say Robber :rob Target");
        assertEquals("whisper: ALERT | Your account is too new to rob anyone.", last("Robber"));

        // Room 100 is not the robbery room.
        Hotel.run("user Robber 101 1 score=450 created=1", "enter Robber 100 1 1", "say Robber :rob Target");
        assertEquals("whisper: ALERT | You can only rob in the robbery room.", last("Robber"));

        // Without a name the reply is a NORMAL whisper, not an ALERT.
        Hotel.run("enter Robber 1208062 1 1", "say Robber :rob");
        assertEquals("whisper: NORMAL | Whom do you want to rob?", last("Robber"));
        Hotel.run("say Robber :rob Nobody");
        assertEquals("whisper: NORMAL | Can't find Nobody.", last("Robber"));

        // From 2 7 the target at 2 2 is too far. This refusal must set neither the target's in-rob
        // entry nor the robber's last-rob stamp, so no cooldown starts.
        Hotel.run("walk Robber 2 7", "say Robber :rob Target");
        assertEquals("whisper: RED | You are too far away.", last("Robber"));
        assertFalse(Hotel.habbo("Target").getHabboStats().cache.containsKey(Main.HABBO_KEY_IN_ROB));
        assertFalse(Hotel.habbo("Robber").getHabboStats().cache.containsKey(Main.HABBO_KEY_LAST_ROB));

        // Target is re-created with the PROT_CRE badge and Robber is brought back to 1 1; the
        // answer comes as a popup, and the credits stay at 1000.
        Hotel.run("user Target 102 1 credits=1000 score=450 created=1 badge=PROT_CRE", "enter Target 1208062 2 2",
                "walk Robber 1 1", "say Robber :rob Target");
        assertEquals("popup: Target is protected against robbery!", last("Robber"));
        assertEquals(1000, Hotel.habbo("Target").getHabboInfo().getCredits());
    }

    private static String last(String name) {
        // Throws IndexOutOfBoundsException when the user has received nothing.
        return Hotel.received(name).get(Hotel.received(name).size() - 1);
    }
}
