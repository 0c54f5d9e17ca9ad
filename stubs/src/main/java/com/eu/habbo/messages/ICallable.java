// Stand-in for the emulator that hosts the plugins: a plugin's hook on an incoming packet, run before its handler.
package com.eu.habbo.messages;

import com.eu.habbo.messages.incoming.MessageHandler;

public interface ICallable {
    void call(MessageHandler handler);
}
