// Stand-in for the emulator that hosts the plugins: an event fired at its start.
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadItemsManagerEvent extends Event {
}
