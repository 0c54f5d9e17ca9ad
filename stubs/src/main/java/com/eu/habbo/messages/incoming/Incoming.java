// Stand-in for the emulator that hosts the plugins: the headers of the incoming packets it handles itself.
package com.eu.habbo.messages.incoming;

public class Incoming {
    /** A click on a furni; body: the furni's id, then its state. */
    public static final int FurniClickEvent = 99;
}
