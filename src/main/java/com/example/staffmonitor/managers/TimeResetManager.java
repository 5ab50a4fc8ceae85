package com.example.staffmonitor.managers;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.data.StaffData;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * Manages resetting of time periods (daily, weekly, monthly).
 */
public class TimeResetManager {
    
    private final StaffMonitor plugin;
    /**
     * Null until startResetTask runs. The timer starts at once (delay 0) and repeats every 6000
     * ticks, which is five minutes at 20 ticks per second, on an async thread.
     */
    private BukkitTask resetTask;
    
    public TimeResetManager(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Start the task that checks for time period resets.
     */
    public void startResetTask() {
        // Check for resets every five minutes
        resetTask = Bukkit.getScheduler().runTaskTimerAsynchronously(
                plugin,
                this::checkAndResetPeriods,
                0L,
                6000L  // Check every five minutes
        );
    }
    
    /**
     * Stop the reset task.
     */
    public void stopResetTask() {
        // Guards a stop before any start. cancel leaves the field set, so a later start simply
        // replaces it.
        if (resetTask != null) {
            resetTask.cancel();
        }
    }
    
    /**
     * Compute the start of the current day, week and month, and reset the matching totals of
     * online staff whose last reset lies before it.
     */
    private void checkAndResetPeriods() {
        // Get current date and time
        LocalDateTime now = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(System.currentTimeMillis()),
                ZoneId.systemDefault()
        );
        
        // Calculate the start of each period
        LocalDateTime today = now.truncatedTo(ChronoUnit.DAYS);
        // with(MONDAY) moves within the Monday-to-Sunday week, so a Sunday goes back six days and
        // never forward. Weeks begin Monday at midnight in the system time zone.
        LocalDateTime thisWeek = now.with(DayOfWeek.MONDAY).truncatedTo(ChronoUnit.DAYS);
        // The month begins on day 1 at midnight in the system time zone.
        LocalDateTime thisMonth = now.withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS);
        
        // Convert to milliseconds
        long todayMillis = today.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long thisWeekMillis = thisWeek.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long thisMonthMillis = thisMonth.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        
        for (UUID uuid : plugin.getSessionManager().getActiveStaffSessions()) {
            // Stored data as the other managers load it (files for "FILES", else the database),
            // not getStaffData, whose live session time would then be saved.
            StaffData data;
            if (plugin.getConfigManager().getStorageType().equals("FILES")) {
                data = plugin.getFileStorageManager().loadStaffData(uuid);
            } else {
                data = plugin.getDatabaseManager().loadStaffData(uuid);
            }
            
            if (data == null) {
                continue;
            }
            if (data.getDailyReset() < todayMillis) {
                resetDailyPlaytime(data);
            }
            if (data.getWeeklyReset() < thisWeekMillis) {
                resetWeeklyPlaytime(data);
            }
            if (data.getMonthlyReset() < thisMonthMillis) {
                resetMonthlyPlaytime(data);
            }
        }
    }
    
    /**
     * Reset daily playtime for a player.
     * 
     * @param data The staff data to reset
     */
    public void resetDailyPlaytime(StaffData data) {
        // Saves on the caller's thread, not in a task. The recorded reset time is now, not the
        // period boundary.
        data.setDailyPlaytime(0);
        data.setDailyReset(System.currentTimeMillis());
        
        // Save the updated data
        String storageType = plugin.getConfigManager().getStorageType();
        
        // A storage value other than "DATABASE", "FILES" or "BOTH" saves nowhere.
        if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
            plugin.getDatabaseManager().saveStaffData(data);
        }
        
        if (storageType.equals("FILES") || storageType.equals("BOTH")) {
            plugin.getFileStorageManager().saveStaffData(data);
        }
    }
    
    /**
     * Reset weekly playtime for a player.
     * 
     * @param data The staff data to reset
     */
    public void resetWeeklyPlaytime(StaffData data) {
        // Same rules as the daily reset, applied to the weekly total.
        data.setWeeklyPlaytime(0);
        data.setWeeklyReset(System.currentTimeMillis());
        
        // Save the updated data
        String storageType = plugin.getConfigManager().getStorageType();
        
        if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
            plugin.getDatabaseManager().saveStaffData(data);
        }
        
        if (storageType.equals("FILES") || storageType.equals("BOTH")) {
            plugin.getFileStorageManager().saveStaffData(data);
        }
    }
    
    /**
     * Reset monthly playtime for a player.
     * 
     * @param data The staff data to reset
     */
    public void resetMonthlyPlaytime(StaffData data) {
        // Same rules as the daily reset, applied to the monthly total.
        data.setMonthlyPlaytime(0);
        data.setMonthlyReset(System.currentTimeMillis());
        
        // Save the updated data
        String storageType = plugin.getConfigManager().getStorageType();
        
        if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
            plugin.getDatabaseManager().saveStaffData(data);
        }
        
        if (storageType.equals("FILES") || storageType.equals("BOTH")) {
            plugin.getFileStorageManager().saveStaffData(data);
        }
    }
}
