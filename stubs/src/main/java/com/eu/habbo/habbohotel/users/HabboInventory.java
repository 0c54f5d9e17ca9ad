// Stand-in for the emulator that hosts the plugins: a user's inventory, of which the plugins read the badges.
package com.eu.habbo.habbohotel.users;

public class HabboInventory {
    private final BadgesComponent badgesComponent = new BadgesComponent();

    public BadgesComponent getBadgesComponent() {
        return this.badgesComponent;
    }
}
