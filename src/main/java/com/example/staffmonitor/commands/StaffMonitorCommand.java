/*
 * Handles /staffmonitor <player>. A player sender with exactly one argument gets a StaffMonitorGUI
 * for that name, which is opened through the shared GUIManager; the last constructor argument
 * tells the panel whether the target is online.
 */
package com.example.staffmonitor.commands;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.inventory.impl.StaffMonitorGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /staffmonitor &lt;player&gt;: opens the playtime panel of an online or offline player.
 */
public class StaffMonitorCommand implements CommandExecutor {
    
    private final StaffMonitor plugin;
    
    public StaffMonitorCommand(StaffMonitor plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return true;
        }
        if (args.length != 1) {
            // Returning false makes Bukkit send the command's usage text, which the panel test
            // expects as "/staffmonitor <player>".
            return false;
        }
        
        StaffMonitorGUI gui;
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target != null) {
            gui = new StaffMonitorGUI(plugin, target.getUniqueId(), target.getName(), true);
        } else {
            // For a name that never joined, this still yields a player; the panel then shows "No
            // data available".
            OfflinePlayer offlineTarget = Bukkit.getOfflinePlayer(args[0]);
            gui = new StaffMonitorGUI(plugin, offlineTarget.getUniqueId(), offlineTarget.getName(), false);
        }
        plugin.getGuiManager().openGUI(gui, (Player) sender);
        return true;
    }
}
