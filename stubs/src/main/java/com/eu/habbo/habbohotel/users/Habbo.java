// Stand-in for the emulator that hosts the plugins: a user online.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.rooms.RoomUnit;
import com.eu.habbo.messages.ServerMessage;

public class Habbo {
    private final HabboInfo habboInfo;
    private final HabboStats habboStats = new HabboStats();
    private final HabboInventory inventory = new HabboInventory();
    private final RoomUnit roomUnit = new RoomUnit();
    private final GameClient client;

    /**
     * The host's Habbo is read from a users row and gets its client from the network connection,
     * but this one builds its own GameClient.
     */
    public Habbo(HabboInfo habboInfo) {
        this.habboInfo = habboInfo;
        this.client = new GameClient(this);
    }

    public HabboInfo getHabboInfo() {
        return this.habboInfo;
    }

    public HabboStats getHabboStats() {
        return this.habboStats;
    }

    public HabboInventory getInventory() {
        return this.inventory;
    }

    public RoomUnit getRoomUnit() {
        return this.roomUnit;
    }

    public GameClient getClient() {
        return this.client;
    }

    public boolean hasPermission(String key) {
        return Emulator.getGameEnvironment().getPermissionsManager().hasPermission(this.habboInfo.getRank(), key);
    }

    public void whisper(String message) {
        this.whisper(message, RoomChatMessageBubbles.NORMAL);
    }

    public void whisper(String message, RoomChatMessageBubbles bubble) {
        this.client.sendResponse(new ServerMessage("whisper", bubble, message));
    }

    public void alert(String message) {
        this.client.sendResponse(new ServerMessage("alert", message));
    }
}
