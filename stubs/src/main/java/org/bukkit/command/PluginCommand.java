// Stand-in for org.bukkit.command.PluginCommand: checks the permission, runs the executor and shows
// the usage when the executor returns false.
package org.bukkit.command;

import org.bukkit.ChatColor;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String usageMessage, String permission) {
        super(usageMessage, permission);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage(ChatColor.RED + "You may not use this command.");
            return true;
        }
        // A null executor counts as failure here; Bukkit falls back to the owning plugin as
        // executor.
        boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!success && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", commandLabel));
        }
        return success;
    }
}
