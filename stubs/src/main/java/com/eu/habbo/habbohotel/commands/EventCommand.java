// Stand-in for the emulator that hosts the plugins: its own event alert command, which alerts every user online with its text.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.users.Habbo;

public class EventCommand extends Command {
    public EventCommand() {
        super("cmd_event", Emulator.getTexts().getValue("commands.keys.cmd_event").split(";"));
    }

    @Override
    public boolean handle(GameClient gameClient, String[] params) {
        if (params.length < 2) return true;
        StringBuilder message = new StringBuilder();
        for (int i = 1; i < params.length; i++) message.append(params[i]).append(' ');
        message.append("- ").append(gameClient.getHabbo().getHabboInfo().getUsername());
        for (Habbo habbo : Emulator.getGameEnvironment().getHabboManager().getOnlineHabbos()) {
            habbo.alert(message.toString());
        }
        return true;
    }
}
