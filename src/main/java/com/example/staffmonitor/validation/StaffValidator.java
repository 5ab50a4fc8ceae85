package com.example.staffmonitor.validation;

import com.example.staffmonitor.StaffMonitor;

import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Validates if a player is a staff member using LuckPerms.
 */
public class StaffValidator {
    
    private final StaffMonitor plugin;
    /**
     * Stays null when LuckPerms isn't registered at construction. It is looked up only once, so a
     * later registration goes unseen.
     */
    private LuckPerms luckPerms;
    
    public StaffValidator(StaffMonitor plugin) {
        this.plugin = plugin;
        
        // Try to get the LuckPerms API
        RegisteredServiceProvider<LuckPerms> provider = Bukkit.getServicesManager().getRegistration(LuckPerms.class);
        if (provider != null) {
            this.luckPerms = provider.getProvider();
        }
    }
    
    /**
     * Check if a player is a staff member.
     * 
     * @param player The player to check
     * @return true if the player is a staff member, false otherwise
     */
    public boolean isStaff(Player player) {
        if (luckPerms == null) {
            // If LuckPerms is not available, fall back to permission node
            return player.hasPermission(plugin.getConfigManager().getStaffPermission());
        }
        
        // getUser returns only users LuckPerms has loaded, so a user not loaded there counts as
        // not staff.
        User user = luckPerms.getUserManager().getUser(player.getUniqueId());
        if (user == null) {
            return false;
        }
        
        // asBoolean turns an undefined permission into false, so only an explicit grant counts as
        // staff.
        return user.getCachedData().getPermissionData().checkPermission(plugin.getConfigManager().getStaffPermission()).asBoolean();
    }
    
    /**
     * Check if a player is a staff member by UUID.
     * 
     * @param uuid The UUID of the player to check
     * @return true if the player is a staff member, false otherwise
     */
    public boolean isStaff(UUID uuid) {
        if (luckPerms == null) {
            // If LuckPerms is not available, try to get the player and check permission
            Player player = Bukkit.getPlayer(uuid);
            // Without LuckPerms, an offline player always counts as not staff.
            return player != null && player.hasPermission(plugin.getConfigManager().getStaffPermission());
        }
        
        User user = luckPerms.getUserManager().getUser(uuid);
        if (user == null) {
            return false;
        }
        
        return user.getCachedData().getPermissionData().checkPermission(plugin.getConfigManager().getStaffPermission()).asBoolean();
    }
}
