/*
 * Feeds join and quit events into the session and playtime managers. A join is tracked only for a
 * player the StaffValidator accepts. A quit is recorded whenever that player has an active
 * session, so tracking is closed out even if the player no longer passes the validator at quit
 * time.
 */
package com.example.staffmonitor.listeners;

import com.example.staffmonitor.StaffMonitor;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Starts tracking staff members when they join and stops when they quit.
 */
public class PlayerListener implements Listener {
    
    private final StaffMonitor plugin;
    
    public PlayerListener(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getStaffValidator().isStaff(player)) {
            return;
        }
        // The session starts first, so recordJoin takes its start time as the join.
        plugin.getSessionManager().startSession(player.getUniqueId());
        plugin.getPlaytimeManager().recordJoin(player.getUniqueId(), player.getName());
    }
    
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // Only a tracked player has a session, and only a session's end adds playtime.
        if (!plugin.getSessionManager().hasActiveSession(uuid)) {
            return;
        }
        // recordQuit runs before endSession, while the session it measures still exists;
        // TrackingTest expects one session row per quit, with a join time equal to lastJoin.
        plugin.getPlaytimeManager().recordQuit(uuid);
        plugin.getSessionManager().endSession(uuid);
    }
}
