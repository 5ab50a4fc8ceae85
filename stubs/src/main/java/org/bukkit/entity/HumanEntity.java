// Stand-in for org.bukkit.entity.HumanEntity: the members StaffMonitor's panel calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

import java.util.UUID;

public interface HumanEntity {

    String getName();

    UUID getUniqueId();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
