/*
 * Builds a six-row chest panel for one staff member, showing their head and online status,
 * playtime for a chosen period, the current or last session, and up to three recent sessions. Each
 * decorate call rechecks whether the target is online and loads the staff record and recent
 * sessions on an asynchronous task. It then returns to the main thread to register all buttons and
 * the glass border before calling the parent's decorate. Button creators read the shared fields
 * staffData, sessions, isOnline and currentFilter when they build their items. Filter and Refresh
 * clicks close the menu and hand this same instance back to the GUI manager one tick later.
 */
package com.example.staffmonitor.inventory.impl;

import com.example.staffmonitor.StaffMonitor;
import com.example.staffmonitor.data.SessionData;
import com.example.staffmonitor.data.StaffData;
import com.example.staffmonitor.inventory.InventoryButton;
import com.example.staffmonitor.inventory.InventoryGUI;
import com.example.staffmonitor.libs.com.cryptomorin.xseries.XMaterial;
import com.example.staffmonitor.libs.com.cryptomorin.xseries.profiles.builder.XSkull;
import com.example.staffmonitor.libs.com.cryptomorin.xseries.profiles.objects.Profileable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One instance is tied to one target and is reopened as a whole by its own buttons, so the chosen
 * filter and the last loaded data stay in its fields between opens.
 */
public class StaffMonitorGUI extends InventoryGUI {
    
    /**
     * Supplies the config title, the playtime, session and GUI managers, and the owner for every
     * scheduled task.
     */
    private final StaffMonitor plugin;
    /**
     * Key for the online check and for every playtime and session lookup; targetName is used only
     * for the title and the head.
     */
    private final UUID targetUUID;
    private final String targetName;
    /**
     * Read again on every decorate, as Refresh and filter clicks reopen this same instance.
     */
    private boolean isOnline;
    /**
     * Null makes the playtime and last-session buttons show "No data available"; it is written on
     * the asynchronous task and read by the creators on the main thread.
     */
    private StaffData staffData;
    /**
     * Shown in list order, and at most the first three entries are listed; null and empty are
     * treated alike.
     */
    private List<SessionData> sessions;
    
    /**
     * Starts at TODAY and is changed only by a filter click; it is not reset when the panel is
     * reopened.
     */
    private FilterType currentFilter;
    
    /**
     * Each period picks one StaffData counter in getPlaytimeForFilter and a set of time units in
     * getFormattedPlaytime.
     */
    public enum FilterType {
        TODAY,
        WEEK,
        MONTH,
        ALL_TIME
    }
    
    public StaffMonitorGUI(StaffMonitor plugin, UUID targetUUID, String targetName, boolean isOnline) {
        super();
        this.plugin = plugin;
        this.targetUUID = targetUUID;
        this.targetName = targetName;
        // Only a starting value: decorate overwrites it from Bukkit before any button is built.
        this.isOnline = isOnline;
        this.currentFilter = FilterType.TODAY;
    }
    
    @Override
    protected Inventory createInventory() {
        // Fifty-four slots make six rows of nine, matching the 0 to 53 range of the border slots;
        // "%player%" in the configured title is replaced by the target name before the & color
        // codes are translated.
        return Bukkit.createInventory(null, 54, 
            ChatColor.translateAlternateColorCodes('&', 
                plugin.getConfigManager().getGUITitle().replace("%player%", targetName)));
    }
    
    @Override
    public void decorate(Player player) {
        // Online here means Bukkit.getPlayer finds the target by UUID on this server.
        isOnline = Bukkit.getPlayer(targetUUID) != null;
        // Load the data off the main thread, then build the buttons back on it
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // Both loads run before the nested runTask is scheduled, so the creators already see
            // the new values when they run.
            staffData = plugin.getPlaytimeManager().getStaffData(targetUUID);
            sessions = plugin.getSessionManager().getRecentSessions(targetUUID);
            
            // setupGUI runs before the parent's decorate, so every button is registered by the
            // time it is called.
            Bukkit.getScheduler().runTask(plugin, () -> {
                setupGUI(player);
                super.decorate(player);
            });
        });
    }
    
    /**
     * Slot = row * 9 + column: the head sits at 4 (top middle), the filters at 20 to 23 with
     * Refresh at 24 in the third row, playtime at 31, last session at 38 and history at 42 below
     * it, and Close at 49 (bottom middle).
     */
    private void setupGUI(Player player) {
        addButton(4, createPlayerHeadButton());
        
        addButton(20, createFilterButton(FilterType.TODAY, XMaterial.LIME_DYE));
        addButton(21, createFilterButton(FilterType.WEEK, XMaterial.LIGHT_BLUE_DYE));
        addButton(22, createFilterButton(FilterType.MONTH, XMaterial.PURPLE_DYE));
        addButton(23, createFilterButton(FilterType.ALL_TIME, XMaterial.YELLOW_DYE));
        
        addButton(31, createPlaytimeDisplayButton());
        addButton(38, createLastSessionButton());
        addButton(42, createSessionHistoryButton());
        
        addButton(24, createRefreshButton());
        
        addButton(49, createCloseButton());
        
        // Runs last; its slot list leaves out 4 and 49, so no pane is placed where the head and
        // the Close button sit.
        fillBorders();
    }
    
    private InventoryButton createPlayerHeadButton() {
        // Display-only button: its click handler is empty, and the status reflects isOnline from
        // the last decorate.
        return new InventoryButton()
            .creator(player -> {
                // The skull is built from the target's username, not from the UUID.
                ItemStack head = XSkull.createItem()
                    .profile(Profileable.username(targetName))
                    .apply();
                
                ItemMeta meta = head.getItemMeta();
                meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + targetName);
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                lore.add(ChatColor.GRAY + "Status: " + (isOnline ? ChatColor.GREEN + "Online" : ChatColor.RED + "Offline"));
                lore.add("");
                meta.setLore(lore);
                
                head.setItemMeta(meta);
                return head;
            })
            .consumer(event -> {
            });
    }
    
    private InventoryButton createFilterButton(FilterType filterType, XMaterial material) {
        // The same builder serves all four filters; only the one equal to currentFilter gets the
        // green "»" prefix and the "Currently Selected" line.
        return new InventoryButton()
            .creator(player -> {
                ItemStack item = material.parseItem();
                // parseItem can return null when the material cannot be resolved, so gray dye is
                // used as a fallback.
                if (item == null) item = XMaterial.GRAY_DYE.parseItem();
                
                ItemMeta meta = item.getItemMeta();
                
                boolean selected = currentFilter == filterType;
                String prefix = selected ? ChatColor.GREEN + "\u00bb " : ChatColor.GRAY + "";
                
                switch (filterType) {
                    case TODAY:
                        meta.setDisplayName(prefix + ChatColor.BOLD + "Today");
                        break;
                    case WEEK:
                        meta.setDisplayName(prefix + ChatColor.BOLD + "This Week");
                        break;
                    case MONTH:
                        meta.setDisplayName(prefix + ChatColor.BOLD + "This Month");
                        break;
                    case ALL_TIME:
                        meta.setDisplayName(prefix + ChatColor.BOLD + "All Time");
                        break;
                }
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                if (selected) {
                    lore.add(ChatColor.GREEN + "\u2714 Currently Selected");
                } else {
                    lore.add(ChatColor.YELLOW + "Click to view");
                }
                lore.add("");
                meta.setLore(lore);
                
                item.setItemMeta(meta);
                return item;
            })
            .consumer(event -> {
                // Set before the reopen so the rebuilt buttons mark the new choice and the
                // playtime button reads the matching counter.
                currentFilter = filterType;
                Player player = (Player) event.getWhoClicked();
                player.closeInventory();
                
                // Reopening is delayed by one tick so it happens after the close, outside the
                // handling of this click.
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    plugin.getGuiManager().openGUI(this, player);
                }, 1L);
            });
    }
    
    private InventoryButton createPlaytimeDisplayButton() {
        // Display-only; the figure comes from the StaffData counter chosen by currentFilter, in
        // the units getFormattedPlaytime allows for that period.
        return new InventoryButton()
            .creator(player -> {
                ItemStack item = XMaterial.CLOCK.parseItem();
                ItemMeta meta = item.getItemMeta();
                
                meta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Playtime Statistics");
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                
                if (staffData != null) {
                    long playtime = getPlaytimeForFilter();
                    
                    lore.add(ChatColor.GRAY + "Filter: " + ChatColor.WHITE + getFilterName());
                    lore.add(ChatColor.GRAY + "Playtime: " + ChatColor.GREEN + getFormattedPlaytime(playtime));
                    
                    // Only the lore text changes when the target is online; the value itself is
                    // whatever staffData held when it was loaded.
                    if (isOnline) {
                        lore.add(ChatColor.YELLOW + "\u26a1 Live updating");
                    }
                } else {
                    lore.add(ChatColor.RED + "No data available");
                }
                
                lore.add("");
                meta.setLore(lore);
                
                item.setItemMeta(meta);
                return item;
            })
            .consumer(event -> {
            });
    }
    
    private InventoryButton createLastSessionButton() {
        return new InventoryButton()
            .creator(player -> {
                ItemStack item = XMaterial.COMPASS.parseItem();
                ItemMeta meta = item.getItemMeta();
                
                meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Last Session");
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                
                if (staffData != null) {
                    // These stored timestamps are used only when the target is offline; while
                    // online, the session manager's start time is shown instead.
                    long lastJoin = staffData.getLastJoin();
                    long lastQuit = staffData.getLastQuit();
                    
                    if (isOnline) {
                        long joinTime = plugin.getSessionManager().getSessionStartTime(targetUUID);
                        // A start time of zero or less means no session is being tracked, even
                        // though the target was online when the panel was opened.
                        if (joinTime > 0) {
                            // The ongoing duration comes from the playtime manager at the moment
                            // the item is built, so it is not recomputed until the panel is
                            // rebuilt.
                            long sessionDuration = plugin.getPlaytimeManager().getCurrentSessionDuration(targetUUID);
                            lore.add(ChatColor.GRAY + "Join Time: " + ChatColor.WHITE + formatTimestamp(joinTime));
                            lore.add(ChatColor.GRAY + "Duration: " + ChatColor.GREEN + formatDuration(sessionDuration) + ChatColor.YELLOW + " (ongoing)");
                        } else {
                            lore.add(ChatColor.RED + "No active session");
                        }
                    } else {
                        // Both stamps must be positive; if either is zero or less, no duration is
                        // worked out.
                        if (lastQuit > 0 && lastJoin > 0) {
                            // Example: join 1,000,000 and quit 4,600,000 give 3,600,000 ms, which
                            // formatDuration shows as "1h".
                            long duration = lastQuit - lastJoin;
                            lore.add(ChatColor.GRAY + "Join Time: " + ChatColor.WHITE + formatTimestamp(lastJoin));
                            lore.add(ChatColor.GRAY + "Quit Time: " + ChatColor.WHITE + formatTimestamp(lastQuit));
                            lore.add(ChatColor.GRAY + "Duration: " + ChatColor.GREEN + formatDuration(duration));
                        } else {
                            lore.add(ChatColor.RED + "No session data");
                        }
                    }
                } else {
                    lore.add(ChatColor.RED + "No data available");
                }
                
                lore.add("");
                meta.setLore(lore);
                
                item.setItemMeta(meta);
                return item;
            })
            .consumer(event -> {
            });
    }
    
    private InventoryButton createSessionHistoryButton() {
        return new InventoryButton()
            .creator(player -> {
                ItemStack item = XMaterial.BOOK.parseItem();
                ItemMeta meta = item.getItemMeta();
                
                meta.setDisplayName(ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "Session History");
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                
                if (sessions != null && !sessions.isEmpty()) {
                    // Caps the list at three: with five sessions, the header reads "showing 3" and
                    // the footer reads "... and 2 more".
                    int displayCount = Math.min(3, sessions.size());
                    lore.add(ChatColor.GRAY + "Recent Sessions (showing " + displayCount + "):");
                    lore.add("");
                    
                    for (int i = 0; i < displayCount; i++) {
                        SessionData session = sessions.get(i);
                        lore.add(ChatColor.YELLOW + "Session #" + (i + 1));
                        lore.add(ChatColor.GRAY + "  Start: " + ChatColor.WHITE + formatTimestamp(session.getJoinTime()));
                        lore.add(ChatColor.GRAY + "  Duration: " + ChatColor.GREEN + formatDuration(session.getDuration()));
                        lore.add("");
                    }
                    
                    if (sessions.size() > 3) {
                        lore.add(ChatColor.GRAY + "... and " + (sessions.size() - 3) + " more");
                    }
                } else {
                    lore.add(ChatColor.RED + "No session history");
                }
                
                lore.add("");
                meta.setLore(lore);
                
                item.setItemMeta(meta);
                return item;
            })
            .consumer(event -> {
            });
    }
    
    private void fillBorders() {
        // A single pane item is shared by all 24 border buttons; the one-space display name keeps
        // the hover name blank.
        ItemStack border = XMaterial.GRAY_STAINED_GLASS_PANE.parseItem();
        ItemMeta meta = border.getItemMeta();
        meta.setDisplayName(" ");
        border.setItemMeta(meta);
        
        // The top and bottom rows without slots 4 and 49, plus the left (9, 18, 27, 36) and right
        // (17, 26, 35, 44) columns.
        int[] borderSlots = {0, 1, 2, 3, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 48, 50, 51, 52, 53};
        
        for (int slot : borderSlots) {
            addButton(slot, new InventoryButton()
                .creator(player -> border)
                .consumer(event -> {}));
        }
    }
    
    private long getPlaytimeForFilter() {
        // Returns zero without a record; the display button checks for null itself before calling
        // this.
        if (staffData == null) return 0;
        
        switch (currentFilter) {
            case TODAY:
                return staffData.getDailyPlaytime();
            case WEEK:
                return staffData.getWeeklyPlaytime();
            case MONTH:
                return staffData.getMonthlyPlaytime();
            case ALL_TIME:
                return staffData.getTotalPlaytime();
            default:
                return 0;
        }
    }
    
    /**
     * Gives the same labels as the filter buttons; the default branch is not reached for the four
     * declared values.
     */
    private String getFilterName() {
        switch (currentFilter) {
            case TODAY:
                return "Today";
            case WEEK:
                return "This Week";
            case MONTH:
                return "This Month";
            case ALL_TIME:
                return "All Time";
            default:
                return "Unknown";
        }
    }
    
    /**
     * Shows every unit; used for session durations, which are not tied to a filter.
     */
    private String formatDuration(long milliseconds) {
        return formatDuration(milliseconds, true, true, true, true, true, true);
    }
    
    private String formatDuration(long milliseconds, boolean showMonths, boolean showWeeks, boolean showDays, 
                                 boolean showHours, boolean showMinutes, boolean showSeconds) {
        // Months are 30-day blocks, and weeks and days come from what is left. For example, 40
        // days, 3 hours and 5 minutes gives months 1, weeks 10 / 7 = 1, days 3 and then "1mo 1w 3d
        // 3h 5m".
        long months = TimeUnit.MILLISECONDS.toDays(milliseconds) / 30;
        long weeks = (TimeUnit.MILLISECONDS.toDays(milliseconds) % 30) / 7;
        long days = (TimeUnit.MILLISECONDS.toDays(milliseconds) % 30) % 7;
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
        
        List<String> parts = new ArrayList<>();
        
        if (showMonths && months > 0) {
            parts.add(months + "mo");
        }
        if (showWeeks && weeks > 0) {
            parts.add(weeks + "w");
        }
        if (showDays && days > 0) {
            parts.add(days + "d");
        }
        if (showHours && hours > 0) {
            parts.add(hours + "h");
        }
        if (showMinutes && minutes > 0) {
            parts.add(minutes + "m");
        }
        if (showSeconds && seconds > 0) {
            parts.add(seconds + "s");
        }
        
        // Reached for zero, less than a second, or a negative value, since no part is then greater
        // than zero.
        if (parts.isEmpty()) {
            return "0s";
        }
        
        return String.join(" ", parts);
    }
    
    private String formatTimestamp(long timestamp) {
        // Treats the value as epoch milliseconds and formats it in the JVM's default time zone and
        // locale, for example with a three-letter month and a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }
    
    /**
     * Longer periods allow larger units: TODAY shows hours to seconds, WEEK adds days, MONTH adds
     * weeks, and ALL_TIME adds months.
     */
    private String getFormattedPlaytime(long milliseconds) {
        switch (currentFilter) {
            case TODAY:
                return formatDuration(milliseconds, false, false, false, true, true, true);
            case WEEK:
                return formatDuration(milliseconds, false, false, true, true, true, true);
            case MONTH:
                return formatDuration(milliseconds, false, true, true, true, true, true);
            case ALL_TIME:
                return formatDuration(milliseconds, true, true, true, true, true, true);
            default:
                return formatDuration(milliseconds);
        }
    }
    
    private InventoryButton createRefreshButton() {
        // Leaves currentFilter unchanged and hands this instance back to the GUI manager after the
        // same one-tick delay the filter buttons use.
        return new InventoryButton()
            .creator(player -> {
                ItemStack item = XMaterial.EMERALD.parseItem();
                ItemMeta meta = item.getItemMeta();
                
                meta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Refresh");
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                lore.add(ChatColor.GRAY + "Click to reload the data");
                lore.add("");
                meta.setLore(lore);
                
                item.setItemMeta(meta);
                return item;
            })
            .consumer(event -> {
                Player player = (Player) event.getWhoClicked();
                player.closeInventory();
                
                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                    plugin.getGuiManager().openGUI(this, player);
                }, 1L);
            });
    }
    
    private InventoryButton createCloseButton() {
        return new InventoryButton()
            .creator(player -> {
                ItemStack item = XMaterial.BARRIER.parseItem();
                ItemMeta meta = item.getItemMeta();
                
                meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Close");
                
                List<String> lore = new ArrayList<>();
                lore.add("");
                lore.add(ChatColor.GRAY + "Click to close this menu");
                lore.add("");
                meta.setLore(lore);
                
                item.setItemMeta(meta);
                return item;
            })
            .consumer(event -> {
                // Only closes the menu; nothing is reopened or scheduled.
                event.getWhoClicked().closeInventory();
            });
    }
}
