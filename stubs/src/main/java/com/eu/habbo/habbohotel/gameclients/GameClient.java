// Stand-in for the emulator that hosts the plugins: a user's connection; what he receives is printed and kept here.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameClient {
    private final Habbo habbo;
    /** Each message received, as "what: values". */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public GameClient(Habbo habbo) {
        this.habbo = habbo;
    }

    public Habbo getHabbo() {
        return this.habbo;
    }

    public void sendResponse(MessageComposer composer) {
        this.sendResponse(composer.compose());
    }

    public void sendResponse(ServerMessage message) {
        this.received.add(message.toString());
        System.out.println("[" + this.habbo.getHabboInfo().getUsername() + "] " + message);
    }
}
