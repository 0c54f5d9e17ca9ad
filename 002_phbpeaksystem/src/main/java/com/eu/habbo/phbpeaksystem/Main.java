/*
 * Tracks the highest number of online users per calendar day and saves it to a database table. On
 * each login, the handler resets the daily peak if the formatted date has changed. It then raises
 * the daily and the all-time maximum to the current online count. Once the emulator has loaded,
 * the table is created and a timer calls Peak at a configured interval, writing the daily peak
 * with a Unix timestamp. The static handlers reach all state through INSTANCE, which onEnable must
 * set first.
 */
package com.eu.habbo.phbpeaksystem;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.plugin.events.users.UserLoginEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main extends HabboPlugin implements EventListener
{
    /**
     * Set in onEnable; the static handlers and the timer task read every field through it, so they
     * throw if it is still null.
     */
    public static Main INSTANCE = null;
    private final static Logger LOGGER = LoggerFactory.getLogger(Main.class);
    /**
     * Highest online count seen on the day held in PeakDate; written by the login handler and read
     * on the timer thread.
     */
    public volatile Integer UsersPeak = 0;
    public Integer UsersPeakLastInsert = 0;
    /**
     * Day key compared as a string with today's date in the same pattern, using the default time
     * zone, so the day boundary follows the server clock.
     */
    public String PeakDate = new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
    /**
     * Highest online count since the plugin loaded; never reset and never written to the table.
     */
    public Integer MaxUsersOn = 0;
    public Timer PeakTimer = null;


    @Override
    public void onEnable()
    {
        INSTANCE = this;
        Emulator.getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() throws Exception
    {
        // Stops the timer that onEmulatorLoaded started.
        if (PeakTimer != null) PeakTimer.cancel();
    }

    @Override
    public boolean hasPermission(Habbo habbo, String key)
    {
        return false;
    }

    @EventHandler
    public static void onEmulatorLoaded(EmulatorLoadedEvent event) throws Exception
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement("CREATE TABLE `phb_online_peak` (`id` INT(11) NOT NULL AUTO_INCREMENT,`ons` INT(11) NULL DEFAULT NULL,`timestamp` INT(11) NULL DEFAULT NULL,PRIMARY KEY (`id`) USING BTREE,UNIQUE INDEX `timestamp` (`timestamp`) USING BTREE) COLLATE='latin1_swedish_ci' ENGINE=InnoDB ROW_FORMAT=COMPACT AUTO_INCREMENT=0;"))
        {
            statement.execute();
        } catch (SQLException e) { } // the table may already exist

        // Supplies ten seconds as the default interval.
        Emulator.getConfig().register("phbplugin.peak.time.seconds", "10");
        LOGGER.info("[PHBPeakSystem] Started! | Function time -> " + Emulator.getConfig().getInt("phbplugin.peak.time.seconds", 10));
        Timer timer = new Timer();
        INSTANCE.PeakTimer = timer;
        // The first run is immediate, then it repeats at the interval, e.g. a setting of 10 gives
        // a 10000 ms period; new Timer() makes a non-daemon thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Main.Peak();
            }
        }, 0, Emulator.getConfig().getInt("phbplugin.peak.time.seconds", 10) * 1000);
    }

    public static void Peak()
    {
        // A row is written only when the daily peak differs from the last value written, so a
        // quiet period adds no rows. The peak is read once, so the value written is the one marked.
        Integer peak = INSTANCE.UsersPeak;
        if(INSTANCE.UsersPeakLastInsert != peak) {
            // The UNIQUE index on timestamp makes a second insert within the same second fail; the
            // error is logged and UsersPeakLastInsert keeps its old value, so a later tick tries
            // again.
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement pstmt = connection.prepareStatement("INSERT INTO `phb_online_peak` (`ons`, `timestamp`) VALUES (?,?);", Statement.RETURN_GENERATED_KEYS)) {
                pstmt.setInt(1, peak);
                pstmt.setInt(2, Emulator.getIntUnixTimestamp());
                pstmt.execute();
                INSTANCE.UsersPeakLastInsert = peak;
            } catch (SQLException e) {
                LOGGER.error(e.getMessage());
            }
        }
    }

    @EventHandler
    public static void onUserLoginEvent(UserLoginEvent event)
    {
        // Only logins check the date, so after midnight the previous day's peak stays in place
        // until the first login of the new day.
        if(!INSTANCE.PeakDate.equals(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())))
        {
            INSTANCE.UsersPeak = 0;
            INSTANCE.PeakDate = new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());
        }
        // The online count is read again for each comparison and assignment, so the value stored
        // may differ from the one compared if users join or leave in between.
        if(Emulator.getGameEnvironment().getHabboManager().getOnlineCount() > INSTANCE.UsersPeak)
            INSTANCE.UsersPeak = Emulator.getGameEnvironment().getHabboManager().getOnlineCount();
        if(Emulator.getGameEnvironment().getHabboManager().getOnlineCount() > INSTANCE.MaxUsersOn)
            INSTANCE.MaxUsersOn = Emulator.getGameEnvironment().getHabboManager().getOnlineCount();
    }

    public static void main(String[] args){
        System.out.println("Don't run this separately");
    }
}
