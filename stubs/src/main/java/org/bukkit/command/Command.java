// Stand-in for org.bukkit.command.Command: a named command with its usage and permission.
package org.bukkit.command;

public abstract class Command {

    private final String usageMessage;
    private final String permission;

    protected Command(String usageMessage, String permission) {
        this.usageMessage = usageMessage;
        this.permission = permission;
    }

    public String getUsage() {
        return usageMessage;
    }

    public String getPermission() {
        return permission;
    }
}
