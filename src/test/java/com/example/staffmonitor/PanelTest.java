/*
 * Drives /staffmonitor as an admin player on a StandInServer and checks the rendered panel as
 * text, where each entry names a slot, its material and its item text. The tests cover the layout
 * for an online target, the four filter buttons, cancelled clicks with refresh and close, an
 * offline target's history, and the command's checks. Records are stored through DatabaseManager,
 * the default storage.
 */
package com.example.staffmonitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.staffmonitor.data.StaffData;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;
import standin.StandInServer;

class PanelTest extends PluginTestBase {
    
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    
    private StandInPlayer admin;
    
    @BeforeEach
    void startServer() throws Exception {
        start(StandInServer.TICK_NANOS, false);
        admin = server.join("Admin", "staffmonitor.use");
    }
    
    private String open(String target) {
        server.dispatch(admin, "staffmonitor " + target);
        return server.view("Admin");
    }
    
    /**
     * Stores a record for a name that has never joined, with each period total above one unit of
     * its period: 25 h, 8 days, 35 days, and 40 days 3 h 5 min in all.
     */
    private StaffData storeOffline(String name) {
        StaffData data = new StaffData(server.getOfflinePlayer(name).getUniqueId(), name);
        data.setDailyPlaytime(25 * HOUR);
        data.setWeeklyPlaytime(8 * DAY);
        data.setMonthlyPlaytime(35 * DAY);
        data.setTotalPlaytime(40 * DAY + 3 * HOUR + 5 * MINUTE);
        plugin.getDatabaseManager().saveStaffData(data);
        return data;
    }
    
    @Test
    void commandOpensThePanelOfAnOnlineStaffMember() throws Exception {
        server.join("Mod", STAFF);
        // Sleeps just over a second, so the ongoing session reads as 1s in both the statistics and
        // the last-session item.
        Thread.sleep(1200);
        String view = open("Mod");
        
        assertTrue(view.startsWith("Staff Monitor: Mod\n"), view);
        assertContains(view, "4 PLAYER_HEAD: Mod\n      Status: Online");
        assertContains(view, "20 LIME_DYE: \u00bb Today\n      \u2714 Currently Selected");
        // The live session is counted once.
        assertContains(view, "31 CLOCK: Playtime Statistics\n      Filter: Today\n      Playtime: 1s\n");
        assertContains(view, "38 COMPASS: Last Session\n      Join Time: ");
        assertContains(view, "Duration: 1s (ongoing)");
        assertContains(view, "42 BOOK: Session History\n      No session history");
        assertContains(view, "24 EMERALD: Refresh");
        assertContains(view, "49 BARRIER: Close");
        // Splitting on the name gives one more piece than there are occurrences, so this counts
        // the filler panes.
        assertEquals(24, view.split("GRAY_STAINED_GLASS_PANE", -1).length - 1);
    }
    
    @Test
    void filterButtonsReopenThePanelInTheirUnits() {
        // With storeOffline's numbers, the expected texts show 25 h as 1h, 8 days as 1d and 35
        // days as 5d.
        storeOffline("Mod");
        assertContains(open("Mod"), "Filter: Today\n      Playtime: 1h\n");
        // Slots 20 to 23 select Today, This Week, This Month and All Time.
        server.click("Admin", 21);
        assertContains(server.view("Admin"), "Filter: This Week\n      Playtime: 1d\n");
        server.click("Admin", 22);
        assertContains(server.view("Admin"), "Filter: This Month\n      Playtime: 5d\n");
        server.click("Admin", 23);
        String view = server.view("Admin");
        assertTrue(view.startsWith("Staff Monitor: Mod\n"), view);
        assertContains(view, "20 LIME_DYE: Today\n      Click to view");
        assertContains(view, "23 YELLOW_DYE: \u00bb All Time\n      \u2714 Currently Selected");
        // 40 days 3 h 5 min breaks down as 30 + 7 + 3 days plus 3 h 5 min, so here a month counts
        // as 30 days and a week as 7.
        assertContains(view, "Filter: All Time\n      Playtime: 1mo 1w 3d 3h 5m\n");
    }
    
    @Test
    void clicksAreCancelledRefreshReloadsAndCloseCloses() {
        StaffData data = storeOffline("Mod");
        open("Mod");
        server.click("Admin", 0);
        // Slot 0 still holds its pane, so the click was cancelled and took nothing.
        assertContains(server.view("Admin"), "  0 GRAY_STAINED_GLASS_PANE");
        
        data.setDailyPlaytime(2 * HOUR);
        plugin.getDatabaseManager().saveStaffData(data);
        // Slot 24 rebuilds the panel from storage, so the 2 h just saved appears without the
        // command being run again.
        server.click("Admin", 24);
        assertContains(server.view("Admin"), "Playtime: 2h\n");
        
        server.click("Admin", 49);
        assertNull(admin.getOpenInventory());
    }
    
    @Test
    void offlineTargetShowsItsLastSessionAndCountsOlderSessions() {
        // Four finished sessions: the panel lists three and counts the fourth as one more.
        for (int i = 0; i < 4; i++) {
            server.join("Mod", STAFF);
            server.quit("Mod");
        }
        String view = open("Mod");
        assertContains(view, "Status: Offline");
        assertContains(view, "Last Session\n      Join Time: ");
        assertContains(view, "\n      Quit Time: ");
        assertContains(view, "Recent Sessions (showing 3):");
        assertContains(view, "... and 1 more");
        
        server.join("Mod", STAFF);
        // After Mod rejoins, refresh shows Online, so the status is read again rather than kept
        // from the first open.
        server.click("Admin", 24);
        assertContains(server.view("Admin"), "Status: Online");
    }
    
    @Test
    void commandNeedsOneNameAndAPlayer() {
        server.dispatch(admin, "staffmonitor");
        // A missing name returns false, so the usage text is the only message sent.
        assertEquals(List.of("/staffmonitor <player>"), admin.getMessages());
        assertNull(admin.getOpenInventory());
        
        server.dispatch(server.getConsole(), "staffmonitor Mod");
        assertEquals(List.of("Only players can use this command."), server.getConsole().getMessages());
        
        assertContains(open("Nobody"), "Playtime Statistics\n      No data available");
    }
}
