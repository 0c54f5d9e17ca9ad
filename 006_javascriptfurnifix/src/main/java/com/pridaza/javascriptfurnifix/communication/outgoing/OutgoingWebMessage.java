/*
 * Base for outgoing web messages: a header naming the message plus an initially empty JSON data
 * object that subclasses fill.
 */
package com.pridaza.javascriptfurnifix.communication.outgoing;

import com.google.gson.JsonObject;

public abstract class OutgoingWebMessage {
    public String header;
    public JsonObject data;

    public OutgoingWebMessage(String header) {
        this.header = header;
        this.data = new JsonObject();
    }
}
