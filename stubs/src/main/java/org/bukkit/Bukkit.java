// Stand-in for org.bukkit.Bukkit: the static calls StaffMonitor makes, answered by the stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.StandInInventory;
import standin.StandInServer;

import java.util.UUID;

public final class Bukkit {

    private static StandInServer server;

    private Bukkit() {
    }

    /** Stand-in only: the server that answers the calls below. */
    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static ServicesManager getServicesManager() {
        return server;
    }

    /**
     * The owner is dropped here; in Bukkit the inventory keeps it and hands it back as its holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(size, title);
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }
}
