/*
 * Wraps one YAML file in the plugin data folder. The constructor resolves the path, copies a
 * bundled default only if the file is absent, then loads it. Callers edit the tree from getConfig
 * in memory and persist it with saveConfig.
 */
package com.qualetix.tokensplus.files;

import com.qualetix.tokensplus.TokensPlus;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder. A bundled file is copied there from the jar on the
 * first start; any other starts empty.
 */
public class FileManager {

    protected TokensPlus plugin;
    private File file;
    private FileConfiguration config;

    public FileManager(TokensPlus plugin, String fileName, boolean bundled) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), fileName);

        // Checking first means an edited file is never replaced, and saveResource runs only when
        // there is nothing on disk.
        if (bundled && !file.exists()) plugin.saveResource(fileName, false);
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    // Reads the file again, e.g. after it was edited (/token reload).
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            // A failed save is only logged; the edited values stay in memory, so the file lags
            // behind until a later save succeeds.
            plugin.getLogger().log(Level.SEVERE, "Could not save " + file.getName(), e);
        }
    }

}
