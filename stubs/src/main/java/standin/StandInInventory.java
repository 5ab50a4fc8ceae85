// Stand-in host: an inventory with a title, which is also the view of whoever has it open.
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInInventory implements Inventory, InventoryView {

    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** The title, then each filled slot with its material, name and non-empty lore lines. */
    public String describe() {
        StringBuilder out = new StringBuilder(StandInSender.strip(title));
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                continue;
            }
            ItemMeta meta = items[slot].getItemMeta();
            out.append("\n  ").append(slot).append(' ').append(items[slot].getType()).append(": ")
                    .append(StandInSender.strip(meta.getDisplayName()));
            if (meta.getLore() != null) {
                meta.getLore().stream().filter(line -> !line.isEmpty())
                        .forEach(line -> out.append("\n      ").append(StandInSender.strip(line)));
            }
        }
        return out.toString();
    }
}
