// Stand-in for the emulator that hosts the plugins: plays the users' part, one action a line.
package com.eu.habbo;

import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.rooms.Room;
import com.eu.habbo.habbohotel.rooms.RoomChatMessage;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomTradeUser;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.ClientMessage;
import com.eu.habbo.messages.outgoing.rooms.users.RoomUserTalkComposer;
import com.eu.habbo.plugin.events.trading.TradeConfirmEvent;
import com.eu.habbo.plugin.events.users.UserEnterRoomEvent;
import com.eu.habbo.plugin.events.users.UserExitRoomEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;
import com.eu.habbo.plugin.events.users.UserTalkEvent;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Actions {
    /** Echoes the line, then does it; a failing line is reported and the next one read. */
    public static void perform(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        System.out.println("> " + line);
        if (line.startsWith("#")) return;
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "sql": sql(line.substring(4)); break;
                case "user": login(words); break;
                case "enter": enter(habbo(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])); break;
                case "walk": walk(habbo(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])); break;
                case "say": say(habbo(words[1]), words.length > 2 ? line.split(" +", 3)[2] : ""); break;
                case "packet": packet(habbo(words[1]), line.split(" +", 4)); break;
                case "trade": trade(habbo(words[1]), habbo(words[2]), words[3], words[4]); break;
                case "leave": leave(habbo(words[1])); break;
                case "wait": Thread.sleep(Long.parseLong(words[1])); break;
                default: System.out.println("unknown action: " + words[0]);
            }
        } catch (Exception e) {
            System.out.println("failed: " + e);
        }
    }

    private static Habbo habbo(String name) {
        Habbo habbo = Emulator.getGameEnvironment().getHabboManager().getHabbo(name);
        if (habbo == null) throw new IllegalArgumentException("no user " + name + " online");
        return habbo;
    }

    /** A query prints its rows; a change reloads permissions, definitions and the rooms' furni. */
    private static void sql(String sql) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            if (statement.execute(sql)) {
                try (ResultSet set = statement.getResultSet()) {
                    int columns = set.getMetaData().getColumnCount();
                    while (set.next()) {
                        StringBuilder row = new StringBuilder("|");
                        for (int i = 1; i <= columns; i++) row.append(' ').append(set.getString(i)).append(" |");
                        System.out.println(row);
                    }
                }
                return;
            }
        }
        Emulator.getGameEnvironment().getPermissionsManager().reload();
        Emulator.getGameEnvironment().getItemManager().loadItems();
        Emulator.getGameEnvironment().getRoomManager().reloadItems();
    }

    /** user name id rank [credits= score= created= currency.TYPE= badge= effect= cache.KEY=] */
    private static void login(String[] words) {
        int created = Emulator.getIntUnixTimestamp();
        for (int i = 4; i < words.length; i++) {
            if (words[i].startsWith("created=")) created = Integer.parseInt(words[i].substring(8));
        }
        Habbo habbo = new Habbo(new HabboInfo(Integer.parseInt(words[2]), words[1], Integer.parseInt(words[3]), created));
        for (int i = 4; i < words.length; i++) {
            String key = words[i].substring(0, words[i].indexOf('='));
            String value = words[i].substring(key.length() + 1);
            if (key.equals("credits")) habbo.getHabboInfo().addCredits(Integer.parseInt(value));
            else if (key.equals("score")) habbo.getHabboStats().achievementScore = Integer.parseInt(value);
            else if (key.startsWith("currency.")) habbo.getHabboInfo().addCurrencyAmount(Integer.parseInt(key.substring(9)), Integer.parseInt(value));
            else if (key.equals("badge")) habbo.getInventory().getBadgesComponent().addBadge(value);
            else if (key.equals("effect")) habbo.getRoomUnit().setEffectId(Integer.parseInt(value));
            else if (key.startsWith("cache.")) habbo.getHabboStats().cache.put(key.substring(6), value.matches("-?\\d+") ? (Object) Integer.valueOf(value)
                    : value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value) : value);
        }
        Habbo old = Emulator.getGameEnvironment().getHabboManager().getHabbo(words[1]);
        if (old != null) leave(old);
        Emulator.getGameEnvironment().getHabboManager().addHabbo(habbo);
        Emulator.getPluginManager().fireEvent(new UserLoginEvent(habbo));
    }

    /**
     * Unlike the emulator's own room entry, this stub puts the user straight into the room, with
     * no check of bans, door mode or the room's user limit.
     */
    private static void enter(Habbo habbo, int roomId, int x, int y) {
        Room room = Emulator.getGameEnvironment().getRoomManager().getRoom(roomId);
        if (room == null) throw new IllegalArgumentException("no room " + roomId);
        leave(habbo);
        room.getHabbos().add(habbo);
        habbo.getRoomUnit().setRoom(room);
        habbo.getRoomUnit().setLocation(room.getLayout().getTile(x, y));
        habbo.getHabboInfo().setCurrentRoom(room);
        Emulator.getPluginManager().fireEvent(new UserEnterRoomEvent(habbo, room));
    }

    private static void walk(Habbo habbo, int x, int y) {
        Room room = habbo.getHabboInfo().getCurrentRoom();
        if (room == null || !habbo.getRoomUnit().canWalk()) {
            System.out.println(habbo.getHabboInfo().getUsername() + " can't walk");
            return;
        }
        // Unlike a walk in the emulator, this stub sets the tile at once, with no path, no steps
        // and no walk-on reactions from furni.
        habbo.getRoomUnit().setLocation(room.getLayout().getTile(x, y));
    }

    /** ":" starts a command; other text, or a command that did not run, is talk heard by the room. */
    private static void say(Habbo habbo, String text) throws Exception {
        if (text.startsWith(":") && CommandHandler.handleCommand(habbo.getClient(), text)) return;
        Room room = habbo.getHabboInfo().getCurrentRoom();
        if (room == null) return;
        RoomChatMessage message = new RoomChatMessage(text, habbo, RoomChatMessageBubbles.NORMAL);
        // The talk below is sent to the room whatever the plugins do with this event, unlike the
        // emulator, where cancelling UserTalkEvent stops the message.
        Emulator.getPluginManager().fireEvent(new UserTalkEvent(habbo, message));
        room.sendComposer(new RoomUserTalkComposer(message).compose());
    }

    /** Values after the header: numbers as ints, other words as strings; one starting with { or [ runs to the end. */
    private static void packet(Habbo habbo, String[] parts) throws Exception {
        List<Object> values = new ArrayList<>();
        String rest = parts.length > 3 ? parts[3] : "";
        while (!rest.isEmpty()) {
            if (rest.startsWith("{") || rest.startsWith("[")) {
                values.add(rest);
                break;
            }
            String[] split = rest.split(" +", 2);
            values.add(split[0].matches("-?\\d+") ? (Object) Integer.valueOf(split[0]) : split[0]);
            rest = split.length > 1 ? split[1] : "";
        }
        Emulator.getGameServer().getPacketManager().handlePacket(habbo.getClient(), new ClientMessage(Integer.parseInt(parts[2]), values));
    }

    private static void trade(Habbo one, Habbo two, String itemsOne, String itemsTwo) throws Exception {
        Emulator.getPluginManager().fireEvent(new TradeConfirmEvent(new RoomTradeUser(one, items(itemsOne)), new RoomTradeUser(two, items(itemsTwo))));
    }

    /** "4,5,6" names three furni by id; "-" none. */
    private static List<HabboItem> items(String ids) throws Exception {
        List<HabboItem> items = new ArrayList<>();
        if (ids.equals("-")) return items;
        for (String id : ids.split(",")) {
            HabboItem item = Emulator.getGameEnvironment().getItemManager().loadHabboItem(Integer.parseInt(id));
            if (item == null) throw new IllegalArgumentException("no furni " + id);
            items.add(item);
        }
        return items;
    }

    private static void leave(Habbo habbo) {
        Room room = habbo.getHabboInfo().getCurrentRoom();
        if (room == null) return;
        Emulator.getPluginManager().fireEvent(new UserExitRoomEvent(habbo));
        room.getHabbos().remove(habbo);
        habbo.getRoomUnit().setRoom(null);
        habbo.getRoomUnit().setLocation(null);
        habbo.getHabboInfo().setCurrentRoom(null);
    }
}
