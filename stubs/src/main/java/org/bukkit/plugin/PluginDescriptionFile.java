// Stand-in (stubs/) for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

    private final YamlConfiguration yaml;

    public PluginDescriptionFile(Reader reader) {
        // Checks nothing; Bukkit's throws InvalidDescriptionException when name, version or main
        // is missing.
        this.yaml = YamlConfiguration.loadConfiguration(reader);
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }

    /** The names under commands:. */
    public Set<String> getCommandNames() {
        ConfigurationSection commands = yaml.getConfigurationSection("commands");
        return commands == null ? Set.of() : commands.getKeys(false);
    }

    /** A command's usage, "/<command>" when plugin.yml gives none. */
    public String getUsage(String command) {
        String usage = yaml.getString("commands." + command + ".usage");
        return usage == null ? "/<command>" : usage;
    }
}
