// Stand-in for the emulator that hosts the plugins: the base of every event.
package com.eu.habbo.plugin;

public abstract class Event {
}
