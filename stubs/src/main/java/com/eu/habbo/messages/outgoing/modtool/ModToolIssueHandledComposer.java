// Stand-in for the emulator that hosts the plugins: a notice in a popup.
package com.eu.habbo.messages.outgoing.modtool;

import com.eu.habbo.messages.ServerMessage;
import com.eu.habbo.messages.outgoing.MessageComposer;

public class ModToolIssueHandledComposer extends MessageComposer {
    private final String message;

    public ModToolIssueHandledComposer(String message) {
        this.message = message;
    }

    @Override
    public ServerMessage compose() {
        return new ServerMessage("popup", this.message);
    }
}
