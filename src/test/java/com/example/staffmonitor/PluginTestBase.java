/*
 * Shared setup for the plugin tests. start builds a StandInServer in a fresh temporary folder,
 * registers LuckPerms when asked, and loads StaffMonitor into plugin. stop shuts the server down
 * after each test.
 */
package com.example.staffmonitor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server and loads StaffMonitor from plugin.yml, as a server does.
 */
abstract class PluginTestBase {
    
    /**
     * Matches ConfigManager's default staff permission.
     */
    static final String STAFF = "staffmonitor.staff";
    
    @TempDir
    File root;
    StandInServer server;
    StaffMonitor plugin;
    
    void start(long tickNanos, boolean luckPerms) throws Exception {
        server = new StandInServer(root, tickNanos);
        if (luckPerms) {
            server.registerLuckPerms();
        }
        plugin = (StaffMonitor) server.load(getClass().getClassLoader());
    }
    
    @AfterEach
    void stop() {
        server.stop();
    }
    
    static void assertContains(String text, String part) {
        // The failure message is built only when the check fails and shows the whole text that was
        // searched.
        assertTrue(text.contains(part), () -> "No \"" + part + "\" in:\n" + text);
    }
}
