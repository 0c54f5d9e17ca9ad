// Stand-in for the emulator that hosts the plugins: a user's badges.
package com.eu.habbo.habbohotel.users;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BadgesComponent {
    private final Set<String> badges = ConcurrentHashMap.newKeySet();

    public void addBadge(String code) {
        this.badges.add(code);
    }

    public boolean hasBadge(String code) {
        return this.badges.contains(code);
    }
}
