/*
 * Starts a hotel whose trade webhook points at a local receiver and has Seller offer three items
 * while Buyer offers nothing. It checks the posted message: one embed per side, titled with the
 * user's name, that lists each kind of furni once with its count, and "Nothing!" for an empty
 * side.
 */
package com.pridaza.discordtradelog;

import com.eu.habbo.Hotel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import discord.WebhookReceiver;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordTradeLogTest {
    @Test
    void postsAConfirmedTradeWithTheFurniCountedPerKind() throws Exception {
        WebhookReceiver discord = new WebhookReceiver(0);
        Hotel.start("discord.webhooks.trade.url=http://127.0.0.1:" + discord.getPort() + "/trade");
        // Items 400 and 401 share base 400 and item 402 uses base 401, so the seller's list should
        // read 2x Trade chair and 1x Trade lamp.
        Hotel.run("sql REPLACE INTO items_base (id, sprite_id, item_name, public_name) VALUES (400, 4000, 'trade_chair', 'Trade chair'), (401, 4001, 'trade_lamp', 'Trade lamp')",
                "sql REPLACE INTO items (id, item_id) VALUES (400, 400), (401, 400), (402, 401)",
                "user Seller 401 1", "user Buyer 402 1",
                "trade Seller Buyer 400,401,402 -");

        String request = discord.next();
        assertTrue(request.startsWith("/trade "), request);
        // 7 is the length of "/trade " with its space.
        JsonObject body = JsonParser.parseString(request.substring(7)).getAsJsonObject();
        assertEquals("New Trade!", body.get("content").getAsString());
        JsonArray embeds = body.getAsJsonArray("embeds");
        JsonObject seller = embeds.get(0).getAsJsonObject();
        assertEquals("Seller", seller.get("title").getAsString());
        String offered = seller.get("description").getAsString();
        // split drops the empty string after the final line break, which leaves two lines; their
        // order is not fixed, so each is checked with contains.
        assertEquals(2, offered.split("\n").length);
        assertTrue(offered.contains("- 2x Trade chair\n"), offered);
        assertTrue(offered.contains("- 1x Trade lamp\n"), offered);
        JsonObject buyer = embeds.get(1).getAsJsonObject();
        assertEquals("Buyer", buyer.get("title").getAsString());
        assertEquals("Nothing!", buyer.get("description").getAsString());
    }
}
