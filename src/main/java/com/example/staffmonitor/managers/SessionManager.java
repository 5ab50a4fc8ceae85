package com.example.staffmonitor.managers;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.data.SessionData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Manages staff session tracking.
 */
public class SessionManager {
    
    private final StaffMonitor plugin;
    /**
     * Maps each online UUID to its session start in epoch milliseconds. A missing key means no
     * active session.
     */
    private final Map<UUID, Long> activeSessions;
    
    public SessionManager(StaffMonitor plugin) {
        this.plugin = plugin;
        this.activeSessions = new HashMap<>();
    }
    
    /**
     * Start a new session when a staff member joins the server.
     * 
     * @param uuid The player's UUID
     */
    public void startSession(UUID uuid) {
        activeSessions.put(uuid, System.currentTimeMillis());
    }
    
    /**
     * End a session when a staff member leaves the server and save it.
     * 
     * @param uuid The player's UUID
     */
    public void endSession(UUID uuid) {
        // Removing first makes a second endSession for the same player return early instead of
        // saving the session twice.
        Long startTime = activeSessions.remove(uuid);
        if (startTime == null) {
            return; // No active session found
        }
        
        long endTime = System.currentTimeMillis();
        // Times are taken here, on the calling thread, so the stored session ends at the quit
        // rather than when the async save runs.
        long duration = endTime - startTime;
        
        SessionData session = new SessionData(uuid, startTime, endTime, duration);
        
        // Save the session asynchronously
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String storageType = plugin.getConfigManager().getStorageType();
            
            if (storageType.equals("DATABASE") || storageType.equals("BOTH")) {
                plugin.getDatabaseManager().saveSession(session);
            }
            
            if (storageType.equals("FILES") || storageType.equals("BOTH")) {
                plugin.getFileStorageManager().saveSession(session);
            }
        });
    }
    
    /**
     * Get recent sessions for a player.
     * 
     * @param uuid The player's UUID
     * @return A list of recent session data
     */
    public List<SessionData> getRecentSessions(UUID uuid) {
        // Only "FILES" reads from files. Every other storage value reads from the database.
        int limit = plugin.getConfigManager().getTrackedSessionsLimit();
        
        if (plugin.getConfigManager().getStorageType().equals("FILES")) {
            return plugin.getFileStorageManager().loadRecentSessions(uuid, limit);
        } else {
            return plugin.getDatabaseManager().loadRecentSessions(uuid, limit);
        }
    }
    
    /**
     * Check if a player has an active session.
     * 
     * @param uuid The player's UUID
     * @return true if the player has an active session, false otherwise
     */
    public boolean hasActiveSession(UUID uuid) {
        return activeSessions.containsKey(uuid);
    }
    
    /**
     * Get the start time of an active session.
     * 
     * @param uuid The player's UUID
     * @return The start time in milliseconds, or 0 if no active session
     */
    public long getSessionStartTime(UUID uuid) {
        // 0 stands for no session, and callers compare against 0 to tell the two apart.
        return activeSessions.getOrDefault(uuid, 0L);
    }
    
    /**
     * Reset the start time of an active session (used when saving playtime data).
     * 
     * @param uuid The player's UUID
     */
    public void resetSessionStartTime(UUID uuid) {
        // Only an existing start is moved, so this never opens a session for a player who has
        // already left.
        if (activeSessions.containsKey(uuid)) {
            activeSessions.put(uuid, System.currentTimeMillis());
        }
    }
    
    /**
     * Get a set of UUIDs with active staff sessions.
     * 
     * @return Set of UUIDs
     */
    public Set<UUID> getActiveStaffSessions() {
        // Returns a copy, so callers can iterate while sessions start and end.
        return new HashSet<>(activeSessions.keySet());
    }
}
