/*
 * Wires the plugin at enable time: writes the default config, opens the database, builds each
 * manager around this instance, then registers the join/quit listener, the inventory event router
 * and the /staffmonitor executor, and starts the reset timer. Other classes reach their peers only
 * through the getters here, so a manager is usable only once onEnable has assigned it.
 */
package com.example.staffmonitor;

import com.example.staffmonitor.commands.StaffMonitorCommand;
import com.example.staffmonitor.inventory.GUIManager;
import com.example.staffmonitor.listeners.PlayerListener;
import com.example.staffmonitor.managers.ConfigManager;
import com.example.staffmonitor.managers.DatabaseManager;
import com.example.staffmonitor.managers.FileStorageManager;
import com.example.staffmonitor.managers.PlaytimeManager;
import com.example.staffmonitor.managers.SessionManager;
import com.example.staffmonitor.managers.TimeResetManager;
import com.example.staffmonitor.validation.StaffValidator;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tracks staff playtime and shows it in an inventory panel.
 */
public class StaffMonitor extends JavaPlugin {
    
    private ConfigManager configManager;
    private DatabaseManager databaseManager;
    private FileStorageManager fileStorageManager;
    private SessionManager sessionManager;
    private PlaytimeManager playtimeManager;
    private TimeResetManager timeResetManager;
    private StaffValidator staffValidator;
    private GUIManager guiManager;
    
    @Override
    public void onEnable() {
        // Writes config.yml from the jar only when the file is absent, so an existing file with
        // edited values is kept.
        saveDefaultConfig();
        configManager = new ConfigManager(this);
        databaseManager = new DatabaseManager(this);
        // Opened before any manager exists, so storage is ready before the first join event can
        // arrive.
        databaseManager.connect();
        fileStorageManager = new FileStorageManager(this);
        sessionManager = new SessionManager(this);
        playtimeManager = new PlaytimeManager(this);
        timeResetManager = new TimeResetManager(this);
        staffValidator = new StaffValidator(this);
        guiManager = new GUIManager();
        
        // Registered only after every field is set, so no event handler can reach a null manager.
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(guiManager, this);
        // getCommand returns null when plugin.yml does not declare staffmonitor, and this line
        // would then throw.
        getCommand("staffmonitor").setExecutor(new StaffMonitorCommand(this));
        
        timeResetManager.startResetTask();
    }
    
    @Override
    public void onDisable() {
        // The null checks cover an enable that stopped before these fields were set; the timer is
        // stopped before the database it writes to is closed.
        if (timeResetManager != null) {
            timeResetManager.stopResetTask();
        }
        if (databaseManager != null) {
            databaseManager.close();
        }
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }
    
    public FileStorageManager getFileStorageManager() {
        return fileStorageManager;
    }
    
    public SessionManager getSessionManager() {
        return sessionManager;
    }
    
    public PlaytimeManager getPlaytimeManager() {
        return playtimeManager;
    }
    
    public TimeResetManager getTimeResetManager() {
        return timeResetManager;
    }
    
    public StaffValidator getStaffValidator() {
        return staffValidator;
    }
    
    public GUIManager getGuiManager() {
        return guiManager;
    }
}
