/*
 * Reads the first line from the configured update address, trims it and compares it exactly with
 * the plugin.yml version. The result is logged at INFO. Any difference, older or newer, is
 * reported as a new version being available.
 */
package com.qualetix.tokensplus.utils;

import com.qualetix.tokensplus.TokensPlus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

/**
 * Reads the newest version from config.updateCheckURL and logs whether this one is up to date. An
 * address that cannot be read is logged as a warning and the start goes on.
 */
public class UpdateCheckerHelper {

    private TokensPlus plugin;

    public UpdateCheckerHelper(TokensPlus plugin) {
        this.plugin = plugin;
    }

    public void checkForUpdate() {
        String address = plugin.getConfig().getString("config.updateCheckURL");
        String currentVersion = plugin.getDescription().getVersion();

        // Any URL Java can open works, including the file URI IntegrationsTest uses;
        // try-with-resources closes the stream afterwards.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8))) {
            String latestVersion = reader.readLine().trim();
            if (latestVersion.equals(currentVersion)) {
                plugin.getLogger().log(Level.INFO, "TokensPlus is up to date (version " + currentVersion + ").");
            } else {
                plugin.getLogger().log(Level.INFO, "A new version of TokensPlus is available: " + latestVersion + " (this is " + currentVersion + ").");
            }
        } catch (IOException e) {
            // Open and read errors, including a malformed or unreachable address, end as a
            // warning, so startup continues.
            plugin.getLogger().log(Level.WARNING, "Could not check for updates at " + address + ": " + e);
        }
    }

}
