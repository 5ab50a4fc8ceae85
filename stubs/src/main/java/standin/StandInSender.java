// Stand-in host: a command sender of the stand-in server (the console, or a player) that prints
// and keeps the messages it is sent, colour codes stripped.
package standin;

import org.bukkit.command.CommandSender;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Permission checks are plain set membership, so unlike Bukkit there are no child permissions and
 * no defaults granted to operators or declared for a permission.
 */
public class StandInSender implements CommandSender {

    private final String name;
    /** Null for the console, which holds every permission. */
    private final Set<String> permissions;
    private final List<String> messages = new CopyOnWriteArrayList<>();

    StandInSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    static String strip(String text) {
        return String.valueOf(text).replaceAll("\u00a7.", "");
    }

    @Override
    public void sendMessage(String message) {
        messages.add(strip(message));
        System.out.println("[" + name + "] " + strip(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    @Override
    public String getName() {
        return name;
    }

    public List<String> getMessages() {
        return messages;
    }
}
