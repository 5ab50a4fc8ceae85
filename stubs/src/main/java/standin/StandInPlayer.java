// Stand-in host: a player of the stand-in server, with an offline-mode UUID, granted permissions
// and the inventory it has open. Opening and closing fire the inventory events.
package standin;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

public class StandInPlayer extends StandInSender implements Player {

    private final StandInServer server;
    private final UUID uniqueId;
    private volatile StandInInventory openInventory;

    StandInPlayer(StandInServer server, String name, Set<String> permissions) {
        super(name, permissions);
        this.server = server;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    public StandInInventory getOpenInventory() {
        return openInventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = (StandInInventory) inventory;
        // The event's outcome is not consulted; in Bukkit a cancelled open event leaves the
        // inventory unopened.
        server.callEvent(new InventoryOpenEvent(this, inventory));
        return openInventory;
    }

    @Override
    public void closeInventory() {
        StandInInventory closing = openInventory;
        if (closing != null) {
            openInventory = null;
            server.callEvent(new InventoryCloseEvent(this, closing));
        }
    }
}
