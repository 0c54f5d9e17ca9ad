/*
 * Posts a summary of each confirmed trade to a Discord webhook. onEnable stores the instance in
 * INSTANCE and registers this class for events. Default settings are registered right away if the
 * emulator is already ready, otherwise by the static loaded-event handler through INSTANCE. On
 * each trade confirmation, both sides' items are counted by base item full name, formatted into
 * text lists and sent as two embeds in one webhook call.
 */
package com.pridaza.discordtradelog;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.trading.TradeConfirmEvent;
import com.pridaza.discordhelp.DiscordWebhook;

import java.awt.Color;
import java.util.HashMap;

public class DiscordTradeLog extends HabboPlugin implements EventListener {
    /**
     * Set in onEnable; the static event handlers reach instance state only through this field.
     */
    public static DiscordTradeLog INSTANCE=null;

    public void onEnable() {
        DiscordTradeLog.INSTANCE = this;

        Emulator.getPluginManager().registerEvents(this, this);

        // Covers enabling after the emulator is ready; otherwise onEmulatorLoaded registers the
        // defaults.
        if(Emulator.isReady) {
            checkDatabase();
        }

        Emulator.getLogging().logStart("[DiscordTradeLog] Started Discord Trade Log Plugin!");
    }

    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[DiscordTradeLog] Stopped Discord Trade Log Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        // Depends on onEnable having set INSTANCE first; a null INSTANCE here would throw.
        DiscordTradeLog.INSTANCE.checkDatabase();
    }

    /**
     * Grants no permission for any user or key.
     */
    public boolean hasPermission(Habbo habbo, String key) {
        return false;
    }

    // Registers default config and text values used by the trade webhook
    private void checkDatabase() {
        Emulator.getConfig().register("discord.webhooks.trade.url","https://discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN");
        Emulator.getConfig().register("discord.webhooks.trade.avatar.url","https://i.imgur.com/O5kafm9.png");
        Emulator.getConfig().register("discord.webhooks.trade.author.url","https://i.imgur.com/O5kafm9.png");
        Emulator.getConfig().register("discord.webhooks.trade.image.url","https://i.imgur.com/O5kafm9.png");
        Emulator.getConfig().register("discord.webhooks.trade.thumbnail.url","https://i.imgur.com/O5kafm9.png");

        Emulator.getTexts().register("discord.webhooks.trade.username","Webhooks!");
        Emulator.getTexts().register("discord.webhooks.trade.title","New Trade!");
        Emulator.getTexts().register("discord.webhooks.trade.hotel.url","https://www.habbo.com/");

        Emulator.getTexts().register("discord.trade.nothing","Nothing!");
    }

    @EventHandler
    public static void onTradeConfirmEvent(TradeConfirmEvent event){
        // A trade with either side missing sends nothing.
        if(event.userOne == null || event.userTwo == null) return;

        // Counts per base item full name, so three items named A and one named B become two
        // entries, A=3 and B=1.
        HashMap<String, Integer> userOneItemCounter = new HashMap<>();
        String userOneItems = "";
        if(event.userOne.getItems().size() > 0) {
            for(HabboItem item: event.userOne.getItems()) {
                if(userOneItemCounter.containsKey(item.getBaseItem().getFullName())) {
                    userOneItemCounter.put(item.getBaseItem().getFullName(), (userOneItemCounter.get(item.getBaseItem().getFullName()) + 1) );
                } else {
                    userOneItemCounter.put(item.getBaseItem().getFullName(), 1);
                }
            }

            // Lines follow HashMap iteration order, not the order of items in the trade.
            for(String item : userOneItemCounter.keySet()){
                // The "\\n" literal appends a backslash and the letter n rather than a newline,
                // e.g. "- 3x A" followed by those two characters.
                userOneItems += ("- " + userOneItemCounter.get(item) + "x " + item + "\\n");
            }

        } else {
            // An empty offer shows the configurable "nothing" text instead of an empty
            // description.
            userOneItems = Emulator.getTexts().getValue("discord.trade.nothing");
        }

        // Same counting and formatting as for the first user, applied to the second side.
        HashMap<String, Integer> userTwoItemCounter = new HashMap<>();
        String userTwoItems = "";

        if(event.userTwo.getItems().size() > 0) {
            for(HabboItem item: event.userTwo.getItems()) {
                if(userTwoItemCounter.containsKey(item.getBaseItem().getFullName())) {
                    userTwoItemCounter.put(item.getBaseItem().getFullName(), (userTwoItemCounter.get(item.getBaseItem().getFullName()) + 1) );
                } else {
                    userTwoItemCounter.put(item.getBaseItem().getFullName(), 1);
                }
            }

            for(String item : userTwoItemCounter.keySet()){
                userTwoItems += ("- " + userTwoItemCounter.get(item) + "x " + item + "\\n");
            }

        } else {
            userTwoItems = Emulator.getTexts().getValue("discord.trade.nothing");
        }

        // Webhook settings are read on every trade, so the current config and text values are used
        // each time.
        DiscordWebhook webhook = new DiscordWebhook(Emulator.getConfig().getValue("discord.webhooks.trade.url"));
        webhook.setAvatarUrl(Emulator.getConfig().getValue("discord.webhooks.trade.avatar.url"));
        webhook.setUsername(Emulator.getTexts().getValue("discord.webhooks.trade.username"));
        webhook.setContent(Emulator.getTexts().getValue("discord.webhooks.trade.title"));
        // Each side gets its own embed, titled with that user's username and described by its item
        // list.
        webhook.addEmbed(new DiscordWebhook.EmbedObject()
                .setTitle(event.userOne.getHabbo().getHabboInfo().getUsername())
                .setDescription(userOneItems)
                .setColor(Color.RED));
        webhook.addEmbed(new DiscordWebhook.EmbedObject()
                .setTitle(event.userTwo.getHabbo().getHabboInfo().getUsername())
                .setDescription(userTwoItems)
                .setColor(Color.RED));
        // Send failures are only printed, so the handler returns normally and nothing is retried.
        try {
            webhook.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only prints a message.
     */
    public static void main(String[] args) {
        System.out.println("Don't run this seperately");
    }
}
