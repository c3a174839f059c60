// Stand-in (stubs/) for Bukkit's PluginManager: loads plug-in jars by their plugin.yml, enables and disables them,
// and hands each event to every registered listener's @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the jar (or class folder) through a class loader of its own and creates its main class. */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) throw new IllegalArgumentException(file + " has no plugin.yml");
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(reader);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        addPlugin(plugin, description, loader);
        return plugin;
    }

    /** Gives the plug-in its description, data folder plugins/<name>/ and plugin.yml commands. */
    public void addPlugin(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(description, new File(server.getPluginsFolder(), description.getName()), loader);
        plugins.put(description.getName(), plugin);
        for (String command : description.getCommandNames()) {
            server.registerCommand(new PluginCommand(command, description.getUsage(command), plugin));
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    public void enablePlugins() {
        // Enables in load order, without Bukkit's ordering by depend and softdepend.
        for (JavaPlugin plugin : plugins.values()) {
            plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
            try {
                plugin.setEnabled(true);
            } catch (Throwable e) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), e);
                plugin.setEnabled(false);
            }
        }
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            if (!plugin.isEnabled()) continue;
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            plugin.setEnabled(false);
        }
        listeners.clear();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, so listeners stay until disablePlugins clears them all;
        // Bukkit unregisters a plug-in's listeners when that plug-in is disabled.
        listeners.add(listener);
    }

    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Ignores the handler's priority and ignoreCancelled, and getMethods gives no set
                // order; Bukkit calls handlers by EventPriority and skips a cancelled event for
                // handlers with ignoreCancelled.
                if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), cause);
                }
            }
        }
    }
}
