/*
 * Runs join and quit sequences against the loaded plugin and reads the results back from the
 * stores. The tests check which stores each storage type fills, that a save while online is not
 * counted twice, that only a player with the staff permission is tracked, and that the timer
 * clears stale period totals. Timings come from real sleeps, so the checks use lower bounds.
 */
package com.example.staffmonitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.staffmonitor.data.SessionData;
import com.example.staffmonitor.data.StaffData;
import com.example.staffmonitor.validation.StaffValidator;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.StandInServer;

class TrackingTest extends PluginTestBase {
    
    private static final long HOUR = 3_600_000L;
    
    @ParameterizedTest
    @ValueSource(strings = {"DATABASE", "FILES", "BOTH"})
    void staffJoinAndQuitStoreTotalsAndOneSessionInTheNamedStores(String storageType) throws Exception {
        start(StandInServer.TICK_NANOS, false);
        // Set after the plugin has loaded; this works because ConfigManager reads the
        // configuration on each call.
        plugin.getConfig().set("storage-type", storageType);
        UUID uuid = server.join("Mod", STAFF).getUniqueId();
        // 30 ms online, so every stored duration and total must be at least 30.
        Thread.sleep(30);
        server.quit("Mod");
        
        // Each store is checked against whether the type names it: DATABASE and BOTH fill the
        // database, FILES and BOTH fill the files, and a store the type does not name must stay
        // empty.
        assertStored(!storageType.equals("FILES"), plugin.getDatabaseManager().loadStaffData(uuid),
                plugin.getDatabaseManager().loadRecentSessions(uuid, 10));
        assertStored(!storageType.equals("DATABASE"), plugin.getFileStorageManager().loadStaffData(uuid),
                plugin.getFileStorageManager().loadRecentSessions(uuid, 10));
    }
    
    private static void assertStored(boolean expected, StaffData data, List<SessionData> sessions) {
        if (!expected) {
            assertNull(data);
            assertTrue(sessions.isEmpty());
            return;
        }
        assertEquals("Mod", data.getName());
        assertTrue(data.getTotalPlaytime() >= 30, "total " + data.getTotalPlaytime());
        // A fresh record gains the same amount in its total, daily and monthly fields.
        assertEquals(data.getTotalPlaytime(), data.getDailyPlaytime());
        assertEquals(data.getTotalPlaytime(), data.getMonthlyPlaytime());
        assertTrue(data.getLastJoin() > 0 && data.getLastQuit() >= data.getLastJoin() + 30);
        assertEquals(1, sessions.size());
        assertEquals(data.getLastJoin(), sessions.get(0).getJoinTime());
        assertTrue(sessions.get(0).getDuration() >= 30);
    }
    
    @Test
    void aSaveWhileOnlineIsNotAddedAgainOnQuit() throws Exception {
        start(StandInServer.TICK_NANOS, false);
        UUID uuid = server.join("Mod", STAFF).getUniqueId();
        Thread.sleep(300);
        plugin.getPlaytimeManager().saveStaffData(uuid);
        server.awaitIdle();
        server.quit("Mod");
        // The save comes after 300 ms online; if the quit added the whole session again, the total
        // would be near 600 ms, so under 500 shows that only the time since the save was added.
        assertTrue(load(uuid).getTotalPlaytime() < 500);
    }
    
    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void onlyAGrantedOnlinePlayerIsStaffAndTracked(boolean luckPerms) throws Exception {
        start(StandInServer.TICK_NANOS, luckPerms);
        // Guest joins with no permission, so only Mod passes the validator and only Mod gets a
        // session row.
        UUID mod = server.join("Mod", STAFF).getUniqueId();
        UUID guest = server.join("Guest").getUniqueId();
        StaffValidator validator = plugin.getStaffValidator();
        assertTrue(validator.isStaff(mod));
        assertFalse(validator.isStaff(guest));
        
        server.quit("Mod");
        server.quit("Guest");
        // Offline: LuckPerms has not loaded the user, and without it there is no player.
        assertFalse(validator.isStaff(mod));
        // Mod's session was still written, because quit handling checks for an active session, not
        // for staff status.
        assertEquals(1, plugin.getDatabaseManager().loadRecentSessions(mod, 10).size());
        assertNull(plugin.getDatabaseManager().loadStaffData(guest));
        assertTrue(plugin.getDatabaseManager().loadRecentSessions(guest, 10).isEmpty());
    }
    
    @Test
    void staleDailyWeeklyAndMonthlyTotalsAreResetByTheTimer() throws Exception {
        // 0.1 ms ticks run the five-minute check every 600 ms.
        start(100_000L, false);
        long now = System.currentTimeMillis();
        // Daily has a daily reset of 0 and weekly and monthly resets at now, and Longer has the
        // opposite, so each player has exactly the stale periods the timer should clear.
        UUID daily = stored("Daily", 0, now);
        UUID longer = stored("Longer", now, 0);
        server.join("Daily", STAFF);
        server.join("Longer", STAFF);
        
        long deadline = now + 10_000;
        // Polls every 50 ms for up to 10 s, since the timer runs on its own schedule.
        while (System.currentTimeMillis() < deadline && (load(daily).getDailyPlaytime() != 0
                || load(longer).getWeeklyPlaytime() != 0 || load(longer).getMonthlyPlaytime() != 0)) {
            Thread.sleep(50);
        }
        // Only the stale totals drop to 0 while the others keep their hour, so each reset touches
        // its own period alone.
        assertEquals(List.of(0L, HOUR, HOUR), totals(load(daily)));
        assertEquals(List.of(HOUR, 0L, 0L), totals(load(longer)));
        // The cleared period's reset time moves forward to at least the test's start time.
        assertTrue(load(daily).getDailyReset() >= now);
    }
    
    private UUID stored(String name, long dailyReset, long longerReset) {
        StaffData data = new StaffData(server.getOfflinePlayer(name).getUniqueId(), name);
        data.setDailyPlaytime(HOUR);
        data.setWeeklyPlaytime(HOUR);
        data.setMonthlyPlaytime(HOUR);
        data.setDailyReset(dailyReset);
        data.setWeeklyReset(longerReset);
        data.setMonthlyReset(longerReset);
        plugin.getDatabaseManager().saveStaffData(data);
        return data.getUUID();
    }
    
    private StaffData load(UUID uuid) {
        return plugin.getDatabaseManager().loadStaffData(uuid);
    }
    
    private static List<Long> totals(StaffData data) {
        return List.of(data.getDailyPlaytime(), data.getWeeklyPlaytime(), data.getMonthlyPlaytime());
    }
}
