// Stand-in for the emulator that hosts the plugins: a packet from a client: its header and the values read one after another.
package com.eu.habbo.messages;

import java.util.List;

public class ClientMessage {
    private final int header;
    private final List<Object> values;
    private int position = 0;

    public ClientMessage(int header, List<Object> values) {
        this.header = header;
        this.values = values;
    }

    public int getHeader() {
        return this.header;
    }

    public int readInt() {
        return (Integer) this.values.get(this.position++);
    }

    public String readString() {
        return String.valueOf(this.values.get(this.position++));
    }
}
