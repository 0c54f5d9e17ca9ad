/*
 * Item count plugin entry: it registers itself as a listener and runs checkDatabase either at
 * once, when the emulator is already ready, or from the EmulatorLoadedEvent handler. checkDatabase
 * registers the texts, adds the cmd_itemcount column and reloads permissions only when that column
 * is new, then adds ItemCountCommand and a FurnitureClickedEvent callable for furni clicks. The
 * static handler reaches the plugin through INSTANCE, so INSTANCE must be set before
 * registerEvents.
 */
package october.itemcount;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.incoming.Incoming;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import october.itemcount.commands.ItemCountCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Plugin entry point. Once the emulator is ready it sets up the texts, the permission column, the
 * command and the callable on the furni click.
 */
public class main extends HabboPlugin implements EventListener {
    public static main INSTANCE = null;

    @Override
    public void onEnable() {
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, this);

        // Setup otherwise waits for EmulatorLoadedEvent; when the emulator is already ready, this
        // covers a plugin enabled after that point.
        if (Emulator.isReady) {
            this.checkDatabase();
        }

        Emulator.getLogging().logStart("[ItemCount] Started Item Count Plugin!");
    }

    @Override
    public void onDisable() {
        Emulator.getLogging().logShutdownLine("[ItemCount] Stopped Item Count Plugin!");
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) {
        INSTANCE.checkDatabase();
    }

    @Override
    public boolean hasPermission(Habbo habbo, String key) {
        return false;
    }

    private void checkDatabase() {
        Emulator.getTexts().register("commands.description.cmd_itemcount", ":itemcount");
        Emulator.getTexts().register("itemcount.cmd_itemcount.keys", "itemcount");
        Emulator.getTexts().register("itemcount.cmd_itemcount.on", "Item count is on: click a furni to see how many exist.");
        Emulator.getTexts().register("itemcount.cmd_itemcount.off", "Item count is off.");
        Emulator.getTexts().register("itemcount.cmd_itemcount.loading", "Counting...");
        Emulator.getTexts().register("itemcount.cmd_itemcount.message", "There are %amount% of %item% in the hotel.");

        if (registerPermission("cmd_itemcount", "'0', '1'", "1")) {
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        }

        // The keys text is split on ';', so each part becomes a command key; with the text
        // registered above, the one key is "itemcount".
        CommandHandler.addCommand(new ItemCountCommand("cmd_itemcount", Emulator.getTexts().getValue("itemcount.cmd_itemcount.keys").split(";")));
        Emulator.getGameServer().getPacketManager().registerCallable(Incoming.FurniClickEvent, new FurnitureClickedEvent());
    }

    /**
     * Adds an ENUM permission column; false when the ALTER fails, as it does once the column exists.
     */
    private boolean registerPermission(String key, String enumFields, String defaultValue) {
        // The column name, enum list and default are spliced into the SQL text, so callers pass
        // the enum values already quoted, as in "'0', '1'".
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("ALTER TABLE  `permissions` ADD  `" + key + "` ENUM(  " + enumFields + " ) NOT NULL DEFAULT  '" + defaultValue + "'")) {
            statement.execute();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
