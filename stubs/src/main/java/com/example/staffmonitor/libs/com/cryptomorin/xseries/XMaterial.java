// Stand-in for XSeries 11.3.0 XMaterial, which the plug-in jar carries relocated to this package:
// the real one reads a real server's material tables. This one maps to the same-named Material.
package com.example.staffmonitor.libs.com.cryptomorin.xseries;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Only twelve constants here, unlike XSeries, whose XMaterial lists every material.
 */
public enum XMaterial {
    BARRIER, BOOK, CLOCK, COMPASS, EMERALD, GRAY_DYE, GRAY_STAINED_GLASS_PANE, LIGHT_BLUE_DYE, LIME_DYE,
    PLAYER_HEAD, PURPLE_DYE, YELLOW_DYE;

    /** The item of the same-named Material, or null when this server has no such material. */
    public ItemStack parseItem() {
        try {
            return new ItemStack(Material.valueOf(name()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
