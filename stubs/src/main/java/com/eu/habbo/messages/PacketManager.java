// Stand-in for the emulator that hosts the plugins: the handlers and callables of incoming packets.
package com.eu.habbo.messages;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.incoming.Incoming;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.eu.habbo.messages.incoming.rooms.items.FurniClickEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PacketManager {
    private final Map<Integer, Class<? extends MessageHandler>> handlers = new ConcurrentHashMap<>();
    private final Map<Integer, List<ICallable>> callables = new ConcurrentHashMap<>();

    public PacketManager() {
        // Only this one handler is registered here, while the host registers one for each incoming
        // header it knows.
        this.registerHandler(Incoming.FurniClickEvent, FurniClickEvent.class);
    }

    public void registerHandler(int header, Class<? extends MessageHandler> handler) {
        this.handlers.put(header, handler);
    }

    public void registerCallable(int header, ICallable callable) {
        this.callables.computeIfAbsent(header, key -> new CopyOnWriteArrayList<>()).add(callable);
    }

    /** Runs the packet's callables, then its handler unless one cancelled it. */
    public void handlePacket(GameClient client, ClientMessage packet) throws Exception {
        Class<? extends MessageHandler> type = this.handlers.get(packet.getHeader());
        if (type == null) {
            System.out.println("no handler for packet " + packet.getHeader());
            return;
        }
        MessageHandler handler = type.newInstance();
        handler.client = client;
        handler.packet = packet;
        for (ICallable callable : this.callables.getOrDefault(packet.getHeader(), java.util.Collections.emptyList())) {
            callable.call(handler);
        }
        if (!handler.isCancelled) handler.handle();
    }
}
