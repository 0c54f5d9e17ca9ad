/*
 * Routes a client packet holding one JSON string to a handler picked by its "header": handle
 * parses the string and looks the header up in the shared incomingMessages map, and dispatch has
 * Gson read "data" into that handler's type before calling it. Handlers must be in the map before
 * such packets arrive, and an unknown header is dropped.
 */
package com.pridaza.javascriptfurnifix.override_packets.incoming;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.messages.incoming.MessageHandler;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridaza.javascriptfurnifix.communication.incoming.IncomingWebMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads a web message from the client, one JSON string {"header": ..., "data": {...}}, and hands
 * its data to the IncomingWebMessage registered for its header.
 */
public class JavascriptCallbackEvent extends MessageHandler {
    public static final int HEADER = 314;
    public static final Map<String, IncomingWebMessage<?>> incomingMessages = new ConcurrentHashMap<>();

    @Override
    public void handle() {
        JsonObject message = JsonParser.parseString(this.packet.readString()).getAsJsonObject();
        IncomingWebMessage<?> webMessage = incomingMessages.get(message.get("header").getAsString());

        if (webMessage != null) {
            dispatch(webMessage, this.client, message.get("data"));
        }
    }

    /**
     * The type parameter ties the Gson result to the handler's own T, which the wildcard in handle
     * cannot do.
     */
    private static <T> void dispatch(IncomingWebMessage<T> webMessage, GameClient client, JsonElement data) {
        webMessage.handle(client, new Gson().fromJson(data, webMessage.type));
    }
}
