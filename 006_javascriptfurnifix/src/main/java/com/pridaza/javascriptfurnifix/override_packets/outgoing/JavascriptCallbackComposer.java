/*
 * Sends an outgoing web message to the client: compose has Gson turn the message object into one
 * JSON string, built from the fields of its runtime class, and sends it under the "javascript"
 * header.
 */
package com.pridaza.javascriptfurnifix.override_packets.outgoing;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;
import com.google.gson.Gson;
import com.pridaza.javascriptfurnifix.communication.outgoing.OutgoingWebMessage;

/**
 * Carries a web message to the client as one JSON string: {"header": ..., "data": {...}}.
 */
public class JavascriptCallbackComposer extends MessageComposer {
    private final OutgoingWebMessage message;

    public JavascriptCallbackComposer(OutgoingWebMessage message) {
        this.message = message;
    }

    @Override
    public ServerMessage compose() {
        return new ServerMessage("javascript", new Gson().toJson(this.message));
    }
}
