/*
 * Routes inventory events to the GUI that owns the inventory. openGUI registers a GUI under its
 * inventory and opens it for the player. Click and open events go to the registered handler, and a
 * close event removes the handler before passing the event on. One instance is registered as a
 * listener and shared through the plugin.
 */
package com.example.staffmonitor.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * Opens custom inventories and passes their click, open and close events to their handler until
 * they are closed.
 */
public class GUIManager implements Listener {
    
    private final Map<Inventory, InventoryHandler> activeInventories = new HashMap<>();
    
    public void openGUI(InventoryGUI gui, Player player) {
        // Registered before opening, because openInventory fires the open event at once and onOpen
        // must already find the handler to decorate the items.
        activeInventories.put(gui.getInventory(), gui);
        player.openInventory(gui.getInventory());
    }
    
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) {
            handler.onClick(event);
        }
    }
    
    @EventHandler
    public void onOpen(InventoryOpenEvent event) {
        InventoryHandler handler = activeInventories.get(event.getInventory());
        if (handler != null) {
            handler.onOpen(event);
        }
    }
    
    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // Removing on close keeps the map to open panels only, so a panel shown again must pass
        // through openGUI again.
        InventoryHandler handler = activeInventories.remove(event.getInventory());
        if (handler != null) {
            handler.onClose(event);
        }
    }
}
