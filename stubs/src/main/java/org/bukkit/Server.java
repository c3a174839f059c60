// Stand-in (stubs/) for a Bukkit server: its players (online, and known by name in usercache.yml), plug-ins,
// commands and scheduler, all printing to one console without colour codes.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final Logger logger;
    private final PluginManager pluginManager = new PluginManager(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<UUID, Player> onlinePlayers = new LinkedHashMap<>();
    private final YamlConfiguration userCache;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final AtomicInteger taskIds = new AtomicInteger();

    // Tasks wait in a queue until runTasks, which the console calls after each action.
    private final BukkitScheduler scheduler = new BukkitScheduler() {
        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return runTaskLater(plugin, task, 0);
        }

        @Override
        public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
            // The delay is ignored: the task runs at the next runTasks call, where Bukkit waits
            // that many ticks.
            tasks.add(task);
            int id = taskIds.incrementAndGet();
            return () -> id;
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.logger = createLogger("");
        this.userCache = YamlConfiguration.loadConfiguration(new File(folder, "usercache.yml"));
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "stand-in (MC: 1.20.4)";
    }

    public boolean getOnlineMode() {
        // Always false here, so a name not in usercache.yml gets the offline-mode UUID.
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(onlinePlayers.values());
    }

    public Player getPlayer(UUID uuid) {
        return onlinePlayers.get(uuid);
    }

    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name is found here, where Bukkit's getPlayer also takes
        // the closest online name that starts with the one given.
        return onlinePlayers.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A player who joined before keeps their UUID; any other name gets the offline-mode UUID of that name. */
    public OfflinePlayer getOfflinePlayer(String name) {
        for (String uuid : userCache.getKeys(false)) {
            if (userCache.getString(uuid).equalsIgnoreCase(name)) return new OfflinePlayer(UUID.fromString(uuid), userCache.getString(uuid));
        }
        return new OfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new OfflinePlayer(uuid, userCache.getString(uuid.toString()));
    }

    /** Stand-in: a player connects and PlayerJoinEvent is called; they are remembered by name in usercache.yml. */
    public Player join(String name) {
        Player player = new Player(getOfflinePlayer(name).getUniqueId(), name);
        onlinePlayers.put(player.getUniqueId(), player);
        userCache.set(player.getUniqueId().toString(), name);
        try {
            userCache.save(new File(folder, "usercache.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Stand-in: what a server's command map does with plugin.yml's commands. */
    public void registerCommand(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    /** Runs "label args..." (a leading / is dropped); false when no such command exists. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (words[0].equalsIgnoreCase("say")) {
            print("[Server] " + String.join(" ", args));
            return true;
        }
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) return false;
        command.execute(sender, words[0], args);
        return true;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored and the size is not checked here, where a Bukkit server rejects a
        // size that is not a multiple of 9 from 9 to 54.
        return new Inventory(size, title);
    }

    /** Stand-in: runs the tasks that plug-ins scheduled. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Stand-in: prints a line on the console, without colour codes. */
    public void print(String line) {
        out.println(ChatColor.stripColor(line));
    }

    /** Stand-in: a logger that prints "[LEVEL] prefix message" and any stack trace on the console. */
    public Logger createLogger(String prefix) {
        Logger created = Logger.getAnonymousLogger();
        created.setUseParentHandlers(false);
        created.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + prefix + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return created;
    }
}
