package com.pridaza.javascriptfurnifix.communication.incoming;

import com.eu.habbo.habbohotel.gameclients.GameClient;

/**
 * Base for JSON messages from the client. type is the class the message's data is read into.
 */
public abstract class IncomingWebMessage<T> {
    public final Class<T> type;

    public IncomingWebMessage(Class<T> type) {
        this.type = type;
    }

    public abstract void handle(GameClient gameClient, T message);
}
