// Stand-in for the emulator that hosts the plugins: the game server, of which the plugins reach the packet manager.
package com.eu.habbo.networking.gameserver;

import com.eu.habbo.messages.PacketManager;

public class GameServer {
    private final PacketManager packetManager = new PacketManager();

    public PacketManager getPacketManager() {
        return this.packetManager;
    }
}
