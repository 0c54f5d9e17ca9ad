// Stand-in for the emulator that hosts the plugins: its console log.
package com.eu.habbo.core;

public class Logging {
    public void logStart(Object line) {
        System.out.println("[start] " + line);
    }

    public void logShutdownLine(Object line) {
        System.out.println("[shutdown] " + line);
    }
}
