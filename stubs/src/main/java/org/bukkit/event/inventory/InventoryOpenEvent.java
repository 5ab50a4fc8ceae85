// Stand-in for org.bukkit.event.inventory.InventoryOpenEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent {

    private final HumanEntity player;

    /**
     * Bukkit's constructor takes an InventoryView instead.
     */
    public InventoryOpenEvent(HumanEntity player, Inventory inventory) {
        super(inventory);
        this.player = player;
    }

    public final HumanEntity getPlayer() {
        return player;
    }
}
