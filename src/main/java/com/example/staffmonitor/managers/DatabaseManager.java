/*
 * Keeps staff totals and session history in SQLite through one JDBC connection, which connect
 * opens and close releases. staff_data holds one row per UUID, written whole by saveStaffData and
 * read by loadStaffData. sessions gains one row per saveSession and is read newest first by
 * loadRecentSessions. Every method holds the same lock, so no statement interleaves with another
 * on the shared connection. Failures are logged at SEVERE and not thrown.
 */
package com.example.staffmonitor.managers;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.data.SessionData;
import com.example.staffmonitor.data.StaffData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

/**
 * Stores staff data and sessions in the SQLite file database.db in the plugin's data folder.
 * Calls come from several threads and share one connection, so each one holds the lock.
 */
public class DatabaseManager {
    
    private final StaffMonitor plugin;
    private Connection connection;
    
    public DatabaseManager(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Open the database and create the tables that are missing.
     */
    public synchronized void connect() {
        try {
            // The folder may not exist on a first start, and SQLite creates database.db itself but
            // not its parent directory.
            plugin.getDataFolder().mkdirs();
            File file = new File(plugin.getDataFolder(), "database.db");
            // The jdbc:sqlite URL needs the SQLite JDBC driver on the classpath; without it this
            // throws SQLException, which is logged below, and connection stays null.
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS keeps existing rows across restarts, and with uuid as primary key
                // staff_data holds at most one row per player.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS staff_data (uuid TEXT PRIMARY KEY, name TEXT,"
                        + " total_playtime INTEGER, daily_playtime INTEGER, weekly_playtime INTEGER, monthly_playtime INTEGER,"
                        + " last_join INTEGER, last_quit INTEGER, daily_reset INTEGER, weekly_reset INTEGER, monthly_reset INTEGER)");
                // sessions has no key, so the same session saved twice gives two rows.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS sessions (uuid TEXT, join_time INTEGER,"
                        + " quit_time INTEGER, duration INTEGER)");
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not open the database", e);
        }
    }
    
    /**
     * Synchronized, so close waits for a running query to finish before the connection goes.
     */
    public synchronized void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not close the database", e);
        }
    }
    
    /**
     * @return The stored data, or null if there is none
     */
    public synchronized StaffData loadStaffData(UUID uuid) {
        // UUIDs are stored as their toString text, the same form saveStaffData writes, so lookups
        // match.
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM staff_data WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            try (ResultSet result = statement.executeQuery()) {
                if (!result.next()) {
                    return null;
                }
                StaffData data = new StaffData(uuid, result.getString("name"));
                // getLong returns 0 for a SQL NULL, so a column never written reads as 0, the same
                // as a new StaffData.
                data.setTotalPlaytime(result.getLong("total_playtime"));
                data.setDailyPlaytime(result.getLong("daily_playtime"));
                data.setWeeklyPlaytime(result.getLong("weekly_playtime"));
                data.setMonthlyPlaytime(result.getLong("monthly_playtime"));
                data.setLastJoin(result.getLong("last_join"));
                data.setLastQuit(result.getLong("last_quit"));
                data.setDailyReset(result.getLong("daily_reset"));
                data.setWeeklyReset(result.getLong("weekly_reset"));
                data.setMonthlyReset(result.getLong("monthly_reset"));
                return data;
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not load staff data of " + uuid, e);
            // An error returns null just like a missing row, so a caller cannot tell the two
            // apart.
            return null;
        }
    }
    
    public synchronized void saveStaffData(StaffData data) {
        // INSERT OR REPLACE deletes any row with the same uuid and inserts this one, so every
        // column is overwritten from the object, and a field left at 0 stores 0.
        try (PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO staff_data (uuid, name,"
                + " total_playtime, daily_playtime, weekly_playtime, monthly_playtime, last_join, last_quit,"
                + " daily_reset, weekly_reset, monthly_reset) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            statement.setString(1, data.getUUID().toString());
            statement.setString(2, data.getName());
            statement.setLong(3, data.getTotalPlaytime());
            statement.setLong(4, data.getDailyPlaytime());
            statement.setLong(5, data.getWeeklyPlaytime());
            statement.setLong(6, data.getMonthlyPlaytime());
            statement.setLong(7, data.getLastJoin());
            statement.setLong(8, data.getLastQuit());
            statement.setLong(9, data.getDailyReset());
            statement.setLong(10, data.getWeeklyReset());
            statement.setLong(11, data.getMonthlyReset());
            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save staff data of " + data.getUUID(), e);
        }
    }
    
    public synchronized void saveSession(SessionData session) {
        try (PreparedStatement statement = connection.prepareStatement(
                "INSERT INTO sessions (uuid, join_time, quit_time, duration) VALUES (?, ?, ?, ?)")) {
            statement.setString(1, session.getUUID().toString());
            statement.setLong(2, session.getJoinTime());
            statement.setLong(3, session.getQuitTime());
            statement.setLong(4, session.getDuration());
            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save a session of " + session.getUUID(), e);
        }
    }
    
    /**
     * @return At most limit sessions, newest first
     */
    public synchronized List<SessionData> loadRecentSessions(UUID uuid, int limit) {
        List<SessionData> sessions = new ArrayList<>();
        // Sorted by join_time descending, so a limit of 3 over four sessions returns the three
        // latest; SQLite treats a negative LIMIT as no limit.
        try (PreparedStatement statement = connection.prepareStatement("SELECT join_time, quit_time, duration"
                + " FROM sessions WHERE uuid = ? ORDER BY join_time DESC LIMIT ?")) {
            statement.setString(1, uuid.toString());
            statement.setInt(2, limit);
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    sessions.add(new SessionData(uuid, result.getLong("join_time"), result.getLong("quit_time"),
                            result.getLong("duration")));
                }
            }
        } catch (SQLException e) {
            // After an error, the list holds whatever rows were read before it, possibly none.
            plugin.getLogger().log(Level.SEVERE, "Could not load sessions of " + uuid, e);
        }
        return sessions;
    }
}
