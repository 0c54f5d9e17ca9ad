// Stand-in for the emulator that hosts the plugins: a message to a client: what it is and its values.
package com.eu.habbo.messages;

public class ServerMessage {
    private final String header;
    private final Object[] values;

    public ServerMessage(String header, Object... values) {
        this.header = header;
        this.values = values;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(this.header).append(':');
        for (int i = 0; i < this.values.length; i++) text.append(i == 0 ? " " : " | ").append(this.values[i]);
        return text.toString();
    }
}
