// Stand-in for org.bukkit.scheduler.BukkitTask.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
