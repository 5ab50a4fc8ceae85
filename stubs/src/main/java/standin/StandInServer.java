// Stand-in for a Minecraft server, enough to load and run StaffMonitor: a main thread and an async
// pool ticking every 50 ms (settable), players with permissions, events sent to @EventHandler
// methods on the main thread, commands read from plugin.yml, and services such as LuckPerms.
package standin;

import net.luckperms.api.LuckPerms;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One object stands in for Bukkit's scheduler, plugin manager and services manager at once. Delays
 * and periods are turned into wall-clock waits of tickNanos each, run on a single-thread main
 * executor and a four-thread async pool, rather than ticks counted by a server loop.
 */
public class StandInServer implements BukkitScheduler, PluginManager, ServicesManager {

    public static final long TICK_NANOS = 50_000_000L;
    private static final Logger LOG = Logger.getLogger("StandInServer");

    private final File root;
    private final long tickNanos;
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4);
    /** One-shot tasks scheduled and not yet run or cancelled. */
    private final AtomicInteger pending = new AtomicInteger();
    /** Online players by lower-case name. */
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    /** Touched on the main thread only, where plug-ins are enabled and events are fired. */
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final StandInSender console = new StandInSender("CONSOLE", null);

    /** A server whose plug-ins keep their data under root/plugins, with ticks of tickNanos. */
    public StandInServer(File root, long tickNanos) {
        this.root = root;
        this.tickNanos = tickNanos;
        Bukkit.setServer(this);
    }

    public void registerLuckPerms() {
        services.put(LuckPerms.class, LuckPermsStandIn.create(this));
    }

    /** Reads plugin.yml from the loader, creates the main class and its commands, then enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> pluginCommands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of())).forEach((command, properties) ->
                pluginCommands.put(command.toLowerCase(), new PluginCommand(properties.get("usage"), properties.get("permission"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(root, "plugins/" + name), pluginCommands);
        commands.putAll(pluginCommands);
        plugins.add(plugin);
        sync(plugin::onEnable);
        System.out.println("Enabled " + name + " " + description.get("version"));
        return plugin;
    }

    public StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(this, name, Set.of(permissions));
        sync(() -> {
            players.put(name.toLowerCase(), player);
            callEvent(new PlayerJoinEvent(player));
        });
        return player;
    }

    public void quit(String name) {
        StandInPlayer player = online(name);
        sync(() -> {
            player.closeInventory();
            callEvent(new PlayerQuitEvent(player));
            players.remove(name.toLowerCase());
        });
    }

    /** Runs a command line, with or without its leading slash, as the given sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        sync(() -> {
            if (command == null) {
                sender.sendMessage(ChatColor.RED + "Unknown command: " + words[0]);
            } else {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        });
    }

    /** Clicks a raw slot of the open inventory; an uncancelled click takes the item out. */
    public void click(String name, int slot) {
        StandInPlayer player = online(name);
        sync(() -> {
            StandInInventory inventory = player.getOpenInventory();
            if (inventory != null) {
                InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
                callEvent(event);
                if (!event.isCancelled()) {
                    // A real uncancelled click would move the item onto the cursor; here the slot
                    // is just emptied.
                    inventory.setItem(slot, null);
                }
            }
        });
    }

    public String view(String name) {
        StandInInventory inventory = online(name).getOpenInventory();
        return inventory == null ? name + " has no inventory open" : inventory.describe();
    }

    /** Waits until no one-shot task is pending, then disables the plug-ins and stops both threads. */
    public void stop() {
        awaitIdle();
        plugins.forEach(plugin -> sync(plugin::onDisable));
        main.shutdownNow();
        async.shutdownNow();
    }

    public void awaitIdle() {
        while (pending.get() > 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public StandInSender getConsole() {
        return console;
    }

    StandInPlayer online(String name) {
        StandInPlayer player = getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public StandInPlayer getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public StandInPlayer getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public StandInPlayer getOfflinePlayer(String name) {
        return players.getOrDefault(name.toLowerCase(), new StandInPlayer(this, name, Set.of()));
    }

    /** Runs the action on the main thread and waits until it and all it scheduled have run. */
    private void sync(Runnable action) {
        once(main, null, action, 0);
        awaitIdle();
    }

    private BukkitTask once(ScheduledExecutorService executor, Plugin plugin, Runnable task, long delay) {
        pending.incrementAndGet();
        Runnable guarded = guarded(plugin, task);
        Future<?> future = executor.schedule(() -> {
            try {
                guarded.run();
            } finally {
                pending.decrementAndGet();
            }
        }, delay * tickNanos, TimeUnit.NANOSECONDS);
        return () -> {
            if (future.cancel(false)) {
                pending.decrementAndGet();
            }
        };
    }

    private Runnable guarded(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException | Error e) {
                LOG.log(Level.SEVERE, "Task of " + (plugin == null ? "the server" : plugin.getName()) + " failed", e);
            }
        };
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return once(main, plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return once(async, plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return once(main, plugin, task, delay);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // A period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException here,
        // whereas the Bukkit server accepts such a period.
        Future<?> future = async.scheduleAtFixedRate(guarded(plugin, task), delay * tickNanos, period * tickNanos, TimeUnit.NANOSECONDS);
        return () -> future.cancel(false);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Handlers are kept only in registration order. EventPriority, ignoreCancelled and the
        // plugin argument are all ignored, so unlike Bukkit a cancelled event still reaches every
        // later handler.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getKey().invoke(handler.getValue(), event);
                } catch (InvocationTargetException e) {
                    LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = services.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
