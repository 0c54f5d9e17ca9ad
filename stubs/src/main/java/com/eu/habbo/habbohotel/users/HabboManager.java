// Stand-in for the emulator that hosts the plugins: the users online.
package com.eu.habbo.habbohotel.users;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HabboManager {
    /**
     * Keyed by lowercased username, while the host keys online users by id.
     */
    private final Map<String, Habbo> online = new ConcurrentHashMap<>();

    public void addHabbo(Habbo habbo) {
        this.online.put(habbo.getHabboInfo().getUsername().toLowerCase(), habbo);
    }

    public Habbo getHabbo(String username) {
        return this.online.get(username.toLowerCase());
    }

    public Collection<Habbo> getOnlineHabbos() {
        return this.online.values();
    }

    public int getOnlineCount() {
        return this.online.size();
    }
}
