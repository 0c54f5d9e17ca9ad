/*
 * Checks the online-peak writer with its timer set to one second. Three logged-in users give a
 * newest row with ons = 3 within 1.5 s, and a further 2.5 s, about two ticks, with the same count
 * adds no row.
 */
package com.eu.habbo.phbpeaksystem;

import com.eu.habbo.Hotel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PeakTest {
    @BeforeAll
    static void start() throws Exception {
        Hotel.start("phbplugin.peak.time.seconds=1");
    }

    @Test
    void writesThePeakAndNoRowWhileItStays() throws Exception {
        Hotel.run("user Ann 201 1", "user Ben 202 1", "user Cid 203 1", "wait 1500");
        assertEquals("3", Hotel.query("SELECT ons FROM phb_online_peak ORDER BY id DESC LIMIT 1"));

        // A tick with the peak unchanged writes no row.
        String rows = Hotel.query("SELECT COUNT(*) FROM phb_online_peak");
        Hotel.run("wait 2500");
        assertEquals(rows, Hotel.query("SELECT COUNT(*) FROM phb_online_peak"));
    }
}
