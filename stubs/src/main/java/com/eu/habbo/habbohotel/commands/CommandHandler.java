// Stand-in for the emulator that hosts the plugins: the chat commands and their dispatch.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.plugin.events.users.UserExecuteCommandEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandHandler {
    private static final List<Command> commands = new CopyOnWriteArrayList<>();

    public static void addCommand(Command command) {
        commands.add(command);
    }

    /** Runs ":key param ..." when the user's rank holds the command's permission; false when no command ran. */
    public static boolean handleCommand(GameClient gameClient, String text) throws Exception {
        String[] params = text.substring(1).split(" ");
        for (Command command : commands) {
            for (String key : command.keys) {
                if (!key.equalsIgnoreCase(params[0])) continue;
                if (!gameClient.getHabbo().hasPermission(command.permission)) return false;
                Emulator.getPluginManager().fireEvent(new UserExecuteCommandEvent(gameClient.getHabbo(), command, params));
                return command.handle(gameClient, params);
            }
        }
        return false;
    }
}
