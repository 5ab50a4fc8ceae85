/*
 * Mirrors DatabaseManager's four calls with YAML files and keeps the same rules: null when nothing
 * is stored, and sessions newest first. Totals are rewritten whole on each save, while the session
 * file is read, extended and written back. All public methods lock this instance, and an
 * IOException on save is logged at SEVERE, not thrown.
 */
package com.example.staffmonitor.managers;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.data.SessionData;
import com.example.staffmonitor.data.StaffData;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Stores staff data and sessions as YAML files in the plugin's data folder: staff/<uuid>.yml
 * holds the totals and sessions/<uuid>.yml the sessions, keyed by join time, so the two saves
 * that run at once on a quit write different files.
 */
public class FileStorageManager {
    
    private final StaffMonitor plugin;
    
    public FileStorageManager(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    /**
     * @return The stored data, or null if there is none
     */
    public synchronized StaffData loadStaffData(UUID uuid) {
        File file = getFile("staff", uuid);
        if (!file.exists()) {
            return null;
        }
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // getLong reads a missing key as 0, and a missing name stays null.
        StaffData data = new StaffData(uuid, config.getString("name", null));
        data.setTotalPlaytime(config.getLong("total-playtime"));
        data.setDailyPlaytime(config.getLong("daily-playtime"));
        data.setWeeklyPlaytime(config.getLong("weekly-playtime"));
        data.setMonthlyPlaytime(config.getLong("monthly-playtime"));
        data.setLastJoin(config.getLong("last-join"));
        data.setLastQuit(config.getLong("last-quit"));
        data.setDailyReset(config.getLong("daily-reset"));
        data.setWeeklyReset(config.getLong("weekly-reset"));
        data.setMonthlyReset(config.getLong("monthly-reset"));
        return data;
    }
    
    public synchronized void saveStaffData(StaffData data) {
        // Built from a fresh configuration rather than the loaded file, so the save replaces the
        // whole file with just these keys.
        YamlConfiguration config = new YamlConfiguration();
        config.set("name", data.getName());
        config.set("total-playtime", data.getTotalPlaytime());
        config.set("daily-playtime", data.getDailyPlaytime());
        config.set("weekly-playtime", data.getWeeklyPlaytime());
        config.set("monthly-playtime", data.getMonthlyPlaytime());
        config.set("last-join", data.getLastJoin());
        config.set("last-quit", data.getLastQuit());
        config.set("daily-reset", data.getDailyReset());
        config.set("weekly-reset", data.getWeeklyReset());
        config.set("monthly-reset", data.getMonthlyReset());
        // Bukkit's save creates the staff folder when it is missing.
        save(config, getFile("staff", data.getUUID()));
    }
    
    public synchronized void saveSession(SessionData session) {
        File file = getFile("sessions", session.getUUID());
        // A missing file loads as an empty configuration, so the first session saved creates the
        // file.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        // The join time is the section key, so a second session with the same join time overwrites
        // the first instead of adding one.
        config.set(session.getJoinTime() + ".quit-time", session.getQuitTime());
        config.set(session.getJoinTime() + ".duration", session.getDuration());
        save(config, file);
    }
    
    /**
     * @return At most limit sessions, newest first
     */
    public synchronized List<SessionData> loadRecentSessions(UUID uuid, int limit) {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(getFile("sessions", uuid));
        // Keys are parsed to long and sorted as numbers; in text order, 999 would come before 1000
        // in this descending list. A negative limit makes Stream.limit throw
        // IllegalArgumentException, and a key that is not a number makes parseLong throw.
        return config.getKeys(false).stream()
                .map(Long::parseLong)
                .sorted(Comparator.reverseOrder())
                .limit(limit)
                .map(joinTime -> new SessionData(uuid, joinTime, config.getLong(joinTime + ".quit-time"),
                        config.getLong(joinTime + ".duration")))
                .collect(Collectors.toList());
    }
    
    private File getFile(String folder, UUID uuid) {
        return new File(new File(plugin.getDataFolder(), folder), uuid + ".yml");
    }
    
    private void save(YamlConfiguration config, File file) {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file, e);
        }
    }
}
