/*
 * Runs the help and event commands against a local webhook receiver and checks the JSON each one
 * posts. The receiver is built with 0 and asked for its port afterwards. The hotel's help and
 * event webhook settings point at its /help and /event paths, so the path of each request shows
 * which webhook was used. Rank 1 is a plain user, rank 31 may use the event command, and room 300
 * supplies the room name the event embed reports.
 */
package com.pridaza.discordhelp;

import com.eu.habbo.Hotel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import discord.WebhookReceiver;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordHelpTest {
    static WebhookReceiver discord;

    @BeforeAll
    static void start() throws Exception {
        discord = new WebhookReceiver(0);
        String url = "http://127.0.0.1:" + discord.getPort();
        Hotel.start("discord.webhooks.help.url=" + url + "/help", "discord.webhooks.event.url=" + url + "/event");
        Hotel.run("sql REPLACE INTO permissions (id, rank_name) VALUES (1, 'user')",
                "sql REPLACE INTO permissions (id, rank_name, cmd_event) VALUES (31, 'host', '1')",
                "sql REPLACE INTO rooms (id, name) VALUES (300, 'Help desk')");
    }

    /** The next body posted to that path. */
    private static JsonObject posted(String path) throws Exception {
        // A request arrives as the path, one space and the body; the prefix is checked and then
        // cut off before parsing.
        String request = discord.next();
        assertTrue(request.startsWith(path + " "), request);
        return JsonParser.parseString(request.substring(path.length() + 1)).getAsJsonObject();
    }

    @Test
    void postsHelpToTheHelpWebhook() throws Exception {
        Hotel.run("user Helpless 301 1", "enter Helpless 300 1 1", "say Helpless :help my \"chair\" is stuck");

        JsonObject body = posted("/help");
        // The quotes typed in chat come back intact, and the text ends with a space after the last
        // word.
        assertEquals("Helpless needs help: my \"chair\" is stuck ", body.get("content").getAsString());
        assertEquals("Webhooks!", body.get("username").getAsString());
        assertEquals("https://i.imgur.com/O5kafm9.png", body.get("avatar_url").getAsString());
        assertEquals("whisper: ALERT | You have successfully asked for help", Hotel.received("Helpless").get(0));
    }

    @Test
    void postsEventAlertsToTheEventWebhook() throws Exception {
        Hotel.run("user Host 302 31", "enter Host 300 1 1", "say Host :event Party at the desk");

        JsonObject body = posted("/event");
        assertEquals("Party at the desk ", body.get("content").getAsString());
        JsonObject embed = body.getAsJsonArray("embeds").get(0).getAsJsonObject();
        assertEquals("New Event!", embed.get("title").getAsString());
        assertEquals("Party at the desk ", embed.get("description").getAsString());
        assertEquals(0xFF0000, embed.get("color").getAsInt());
        assertEquals("Host", embed.getAsJsonObject("author").get("name").getAsString());
        JsonObject field = embed.getAsJsonArray("fields").get(0).getAsJsonObject();
        assertEquals("Room name", field.get("name").getAsString());
        assertEquals("Help desk", field.get("value").getAsString());
    }

    @Test
    void emptyHelpStartsNoCooldownAndTheCooldownHoldsTheNext() throws Exception {
        // An empty :help gets the fill-in reply and posts nothing, and it must not start the
        // cooldown, since the :help first right after it is posted.
        Hotel.run("user Impatient 303 1", "enter Impatient 300 1 1", "say Impatient :help");
        assertEquals("whisper: ALERT | Please fill in a message", Hotel.received("Impatient").get(0));
        assertNull(discord.next());

        Hotel.run("say Impatient :help first", "say Impatient :help second");
        posted("/help");
        // Message 0 was the empty-help reply and message 1 the success for first, so message 2
        // answers second; 299 is allowed in case a second passes between the two commands.
        String wait = Hotel.received("Impatient").get(2);
        assertTrue(wait.matches("whisper: NORMAL \\| Please wait (300|299) seconds before running the command again"), wait);
        // The refused second help must post nothing.
        assertNull(discord.next());
    }
}
