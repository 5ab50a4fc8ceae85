/*
 * Reads each setting from the plugin's loaded configuration on every call and falls back to a
 * fixed default, so a value changed in memory takes effect at the next call, as TrackingTest does
 * with storage-type.
 */
package com.example.staffmonitor.managers;

import com.example.staffmonitor.StaffMonitor;

/**
 * Reads the settings from config.yml.
 */
public class ConfigManager {
    
    private final StaffMonitor plugin;
    
    public ConfigManager(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    /**
     * @return "DATABASE", "FILES" or "BOTH"
     */
    public String getStorageType() {
        return plugin.getConfig().getString("storage-type", "DATABASE");
    }
    
    public String getStaffPermission() {
        return plugin.getConfig().getString("staff-permission", "staffmonitor.staff");
    }
    
    public int getTrackedSessionsLimit() {
        return plugin.getConfig().getInt("tracked-sessions-limit", 10);
    }
    
    public String getGUITitle() {
        // The panel test sees the title as "Staff Monitor: Mod", so %player% is replaced with the
        // target's name before display.
        return plugin.getConfig().getString("gui-title", "&8Staff Monitor: &6%player%");
    }
}
