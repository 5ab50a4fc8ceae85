package com.example.staffmonitor.managers;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.data.StaffData;

import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Manages playtime tracking for staff members.
 */
public class PlaytimeManager {
    
    private final StaffMonitor plugin;
    
    public PlaytimeManager(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Record a player joining and start tracking their playtime.
     * 
     * @param uuid The player's UUID
     * @param name The player's name
     */
    public void recordJoin(UUID uuid, String name) {
        // Asynchronously record join time
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // Load existing data or create new
            StaffData data;
            // Only "FILES" reads from files. "DATABASE", "BOTH" and any other value read from the
            // database. Saves below go only to the stores the value names, so an unknown value
            // loads from the database and saves nowhere.
            String storageType = plugin.getConfigManager().getStorageType();
            
            if (storageType.equals("FILES")) {
                data = plugin.getFileStorageManager().loadStaffData(uuid);
            } else {
                data = plugin.getDatabaseManager().loadStaffData(uuid);
            }
            
            // If no data exists, create new data
            if (data == null) {
                data = new StaffData(uuid, name);
            }
            
            // Update name in case it changed
            data.setName(name);
            
            // Set join time to now if it wasn't set by session start
            long sessionStart = plugin.getSessionManager().getSessionStartTime(uuid);
            // The session start is preferred so the gap between the join and this async task
            // counts as playtime. getSessionStartTime returns 0 when no session is active, which
            // falls back to now.
            data.setLastJoin(sessionStart > 0 ? sessionStart : System.currentTimeMillis());
            
            // Save updated data
            if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
                plugin.getDatabaseManager().saveStaffData(data);
            }
            
            if (storageType.equals("FILES") || storageType.equals("BOTH")) {
                plugin.getFileStorageManager().saveStaffData(data);
            }
        });
    }
    
    /**
     * Record a player quitting and update their playtime.
     * 
     * @param uuid The player's UUID
     */
    public void recordQuit(UUID uuid) {
        // Asynchronously record quit time and update playtime
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // Load existing data
            StaffData data;
            String storageType = plugin.getConfigManager().getStorageType();
            
            if (storageType.equals("FILES")) {
                data = plugin.getFileStorageManager().loadStaffData(uuid);
            } else {
                data = plugin.getDatabaseManager().loadStaffData(uuid);
            }
            
            if (data == null) {
                return; // No data to update
            }
            
            // Calculate additional playtime
            long now = System.currentTimeMillis();
            long lastJoin = data.getLastJoin();
            
            // A lastJoin of 0 means no join was recorded, so nothing is added.
            if (lastJoin > 0) {
                long sessionDuration = now - lastJoin;
                
                // Add to total and period playtime
                data.setTotalPlaytime(data.getTotalPlaytime() + sessionDuration);
                data.setDailyPlaytime(data.getDailyPlaytime() + sessionDuration);
                data.setWeeklyPlaytime(data.getWeeklyPlaytime() + sessionDuration);
                data.setMonthlyPlaytime(data.getMonthlyPlaytime() + sessionDuration);
            }
            
            // Update quit time. lastJoin is kept, so the two show the last session once offline.
            data.setLastQuit(now);
            
            // Save updated data
            if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
                plugin.getDatabaseManager().saveStaffData(data);
            }
            
            if (storageType.equals("FILES") || storageType.equals("BOTH")) {
                plugin.getFileStorageManager().saveStaffData(data);
            }
        });
    }
    
    /**
     * Get staff data for a player.
     * 
     * @param uuid The player's UUID
     * @return The staff data, or null if not found
     */
    public StaffData getStaffData(UUID uuid) {
        StaffData data;
        String storageType = plugin.getConfigManager().getStorageType();
        
        if (storageType.equals("FILES")) {
            data = plugin.getFileStorageManager().loadStaffData(uuid);
        } else {
            data = plugin.getDatabaseManager().loadStaffData(uuid);
        }
        
        // If player is currently online, add current session time
        if (data != null && plugin.getSessionManager().hasActiveSession(uuid)) {
            // Session time is added only to the returned data and is not saved here. This runs on
            // the caller's thread, not in a task.
            long currentSessionDuration = getCurrentSessionDuration(uuid);
            
            data.setTotalPlaytime(data.getTotalPlaytime() + currentSessionDuration);
            data.setDailyPlaytime(data.getDailyPlaytime() + currentSessionDuration);
            data.setWeeklyPlaytime(data.getWeeklyPlaytime() + currentSessionDuration);
            data.setMonthlyPlaytime(data.getMonthlyPlaytime() + currentSessionDuration);
        }
        
        return data;
    }
    
    /**
     * Get the duration of the current session in milliseconds.
     * 
     * @param uuid The player's UUID
     * @return The duration in milliseconds, or 0 if not online
     */
    public long getCurrentSessionDuration(UUID uuid) {
        if (!plugin.getSessionManager().hasActiveSession(uuid)) {
            return 0;
        }
        
        long startTime = plugin.getSessionManager().getSessionStartTime(uuid);
        // Measured from the session start, which saveStaffData moves to the save time, so after a
        // save this counts only time since that save.
        return System.currentTimeMillis() - startTime;
    }
    
    /**
     * Save the staff data to storage.
     * 
     * @param uuid The player's UUID
     */
    public void saveStaffData(UUID uuid) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // Load existing data
            StaffData data;
            String storageType = plugin.getConfigManager().getStorageType();
            
            if (storageType.equals("FILES")) {
                data = plugin.getFileStorageManager().loadStaffData(uuid);
            } else {
                data = plugin.getDatabaseManager().loadStaffData(uuid);
            }
            
            if (data == null) {
                return; // No data to update
            }
            
            // If the player is currently online, update their playtime
            if (plugin.getSessionManager().hasActiveSession(uuid)) {
                // Elapsed time is read before the start is reset below, so each interval is added
                // once. For example, with a start at 0, a save at 300,000 adds 300,000 ms, and the
                // next save at 600,000 adds another 300,000.
                long currentSessionDuration = getCurrentSessionDuration(uuid);
                // lastJoin is stored as the end of the interval just added, so quit adds only
                // the time after it.
                long sessionStart = plugin.getSessionManager().getSessionStartTime(uuid);
                
                // Update the data with current session duration
                data.setTotalPlaytime(data.getTotalPlaytime() + currentSessionDuration);
                data.setDailyPlaytime(data.getDailyPlaytime() + currentSessionDuration);
                data.setWeeklyPlaytime(data.getWeeklyPlaytime() + currentSessionDuration);
                data.setMonthlyPlaytime(data.getMonthlyPlaytime() + currentSessionDuration);
                
                // Set the last join time to where the added time ends
                data.setLastJoin(sessionStart + currentSessionDuration);
            }
            
            // Save the data
            if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
                plugin.getDatabaseManager().saveStaffData(data);
            }
            
            if (storageType.equals("FILES") || storageType.equals("BOTH")) {
                plugin.getFileStorageManager().saveStaffData(data);
            }
            
            // Reset session start time to now if player is online
            if (plugin.getSessionManager().hasActiveSession(uuid)) {
                // This must come after the save so the next save counts only newer time. The
                // session is checked again because the player may have left while this task ran.
                plugin.getSessionManager().resetSessionStartTime(uuid);
            }
        });
    }
}
