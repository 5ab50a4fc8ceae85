/*
 * Immutable record of one session as both stores write and read it; duration is kept as given and
 * is not checked against quitTime minus joinTime.
 */
package com.example.staffmonitor.data;

import java.util.UUID;

/**
 * One finished session of a staff member, in epoch milliseconds.
 */
public class SessionData {
    
    private final UUID uuid;
    private final long joinTime;
    private final long quitTime;
    private final long duration;
    
    public SessionData(UUID uuid, long joinTime, long quitTime, long duration) {
        this.uuid = uuid;
        this.joinTime = joinTime;
        this.quitTime = quitTime;
        this.duration = duration;
    }
    
    public UUID getUUID() {
        return uuid;
    }
    
    public long getJoinTime() {
        return joinTime;
    }
    
    public long getQuitTime() {
        return quitTime;
    }
    
    public long getDuration() {
        return duration;
    }
}
