/*
 * Mutable holder of one staff member's totals and timestamps. Both stores fill it field by field
 * and write it back whole, so every field must be current before a save. A new instance starts
 * with every number at 0.
 */
package com.example.staffmonitor.data;

import java.util.UUID;

/**
 * Stored playtime of one staff member. All times are epoch milliseconds and all durations are
 * milliseconds.
 */
public class StaffData {
    
    private final UUID uuid;
    /**
     * Not final, so a stored record can take a player's new name.
     */
    private String name;
    private long totalPlaytime;
    private long dailyPlaytime;
    private long weeklyPlaytime;
    private long monthlyPlaytime;
    /**
     * TrackingTest expects lastJoin to equal the join time of the matching session row, and
     * lastQuit to come at least the time spent online later.
     */
    private long lastJoin;
    private long lastQuit;
    /**
     * Each reset time pairs with the period total above it. In TrackingTest the timer zeroes a
     * daily total whose daily reset is 0 and moves that reset to at least the test's start time,
     * while leaving the weekly and monthly totals alone.
     */
    private long dailyReset;
    private long weeklyReset;
    private long monthlyReset;
    
    public StaffData(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }
    
    public UUID getUUID() {
        return uuid;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public long getTotalPlaytime() {
        return totalPlaytime;
    }
    
    public void setTotalPlaytime(long totalPlaytime) {
        this.totalPlaytime = totalPlaytime;
    }
    
    public long getDailyPlaytime() {
        return dailyPlaytime;
    }
    
    public void setDailyPlaytime(long dailyPlaytime) {
        this.dailyPlaytime = dailyPlaytime;
    }
    
    public long getWeeklyPlaytime() {
        return weeklyPlaytime;
    }
    
    public void setWeeklyPlaytime(long weeklyPlaytime) {
        this.weeklyPlaytime = weeklyPlaytime;
    }
    
    public long getMonthlyPlaytime() {
        return monthlyPlaytime;
    }
    
    public void setMonthlyPlaytime(long monthlyPlaytime) {
        this.monthlyPlaytime = monthlyPlaytime;
    }
    
    public long getLastJoin() {
        return lastJoin;
    }
    
    public void setLastJoin(long lastJoin) {
        this.lastJoin = lastJoin;
    }
    
    public long getLastQuit() {
        return lastQuit;
    }
    
    public void setLastQuit(long lastQuit) {
        this.lastQuit = lastQuit;
    }
    
    public long getDailyReset() {
        return dailyReset;
    }
    
    public void setDailyReset(long dailyReset) {
        this.dailyReset = dailyReset;
    }
    
    public long getWeeklyReset() {
        return weeklyReset;
    }
    
    public void setWeeklyReset(long weeklyReset) {
        this.weeklyReset = weeklyReset;
    }
    
    public long getMonthlyReset() {
        return monthlyReset;
    }
    
    public void setMonthlyReset(long monthlyReset) {
        this.monthlyReset = monthlyReset;
    }
}
