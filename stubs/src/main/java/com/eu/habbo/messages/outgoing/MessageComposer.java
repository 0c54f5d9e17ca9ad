// Stand-in for the emulator that hosts the plugins: a message built for a client.
package com.eu.habbo.messages.outgoing;

import com.eu.habbo.messages.ServerMessage;

public abstract class MessageComposer {
    public abstract ServerMessage compose();
}
