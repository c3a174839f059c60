// Stand-in (stubs/) for Bukkit's YamlConfigurationOptions: the header and copying of defaults.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private final YamlConfiguration config;

    YamlConfigurationOptions(YamlConfiguration config) {
        this.config = config;
    }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    /** With true, every default that the configuration does not hold is set in it. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        if (value) config.copyDefaults();
        return this;
    }
}
