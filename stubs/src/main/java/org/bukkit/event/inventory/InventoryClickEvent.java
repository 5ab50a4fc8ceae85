// Stand-in for org.bukkit.event.inventory.InventoryClickEvent: a click on one raw slot.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {

    private final HumanEntity whoClicked;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int rawSlot) {
        super(inventory);
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
    }

    public final HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only a flag is stored here, while in Bukkit cancelling sets the event's result to DENY.
     */
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
