// Stand-in for org.bukkit.inventory.InventoryView: what a player has open, with its title.
package org.bukkit.inventory;

public interface InventoryView {

    Inventory getTopInventory();

    String getTitle();
}
