// Stand-in for the emulator that hosts the plugins: a user's score and the values plugins keep on him.
package com.eu.habbo.habbohotel.users;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HabboStats {
    public int achievementScore;
    public final Map<String, Object> cache = new ConcurrentHashMap<>();
}
