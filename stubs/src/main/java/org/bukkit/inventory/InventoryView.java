// Stand-in for org.bukkit.inventory.InventoryView: what a player has open.
package org.bukkit.inventory;

public interface InventoryView {
}
