/*
 * Base for panels. Subclasses add buttons by slot and build the inventory in createInventory,
 * which runs once. GUIManager calls onOpen, which builds every button's item for the viewer, and
 * onClick, which runs the clicked button's consumer. Items are rebuilt on each open, so a reopened
 * panel shows current values.
 */
package com.example.staffmonitor.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * A custom inventory made of buttons. Clicks are cancelled and passed to the button at the
 * clicked slot; opening the inventory decorates it for the viewer.
 */
public abstract class InventoryGUI implements InventoryHandler {
    
    /**
     * Created on first use, since subclasses set their fields only after this constructor.
     */
    private Inventory inventory;
    /**
     * Keys are raw slot numbers, so buttons must lie within the panel's own inventory; a click in
     * the viewer's own inventory has a raw slot beyond it and finds no button.
     */
    private final Map<Integer, InventoryButton> buttonMap = new HashMap<>();
    
    public Inventory getInventory() {
        if (inventory == null) {
            inventory = createInventory();
        }
        return inventory;
    }
    
    public void addButton(int slot, InventoryButton button) {
        buttonMap.put(slot, button);
    }
    
    /**
     * Set every button's item, made for the given player.
     * 
     * @param player The viewer
     */
    public void decorate(Player player) {
        buttonMap.forEach((slot, button) -> getInventory().setItem(slot, button.getIconCreator().apply(player)));
    }
    
    @Override
    public void onClick(InventoryClickEvent event) {
        // Cancelled before the lookup, so even a slot with no button keeps its item; the panel
        // test clicks slot 0 and still finds the glass pane there.
        event.setCancelled(true);
        InventoryButton button = buttonMap.get(event.getRawSlot());
        if (button != null) {
            button.getEventConsumer().accept(event);
        }
    }
    
    @Override
    public void onOpen(InventoryOpenEvent event) {
        decorate((Player) event.getPlayer());
    }
    
    @Override
    public void onClose(InventoryCloseEvent event) {
    }
    
    protected abstract Inventory createInventory();
}
