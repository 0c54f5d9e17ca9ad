// Stand-in for the emulator that hosts the plugins: marks a class whose @EventHandler methods receive events.
package com.eu.habbo.plugin;

public interface EventListener {
}
