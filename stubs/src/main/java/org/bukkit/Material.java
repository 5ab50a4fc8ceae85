// Stand-in for org.bukkit.Material: the item types StaffMonitor's panel shows.
package org.bukkit;

public enum Material {
    BARRIER, BOOK, CLOCK, COMPASS, EMERALD, GRAY_DYE, GRAY_STAINED_GLASS_PANE, LIGHT_BLUE_DYE, LIME_DYE,
    PLAYER_HEAD, PURPLE_DYE, YELLOW_DYE
}
