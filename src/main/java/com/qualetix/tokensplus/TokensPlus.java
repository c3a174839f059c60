/*
 * Starts the plugin on enable. It reads config.yml, picks MySQL or a flatfile data file for token
 * balances, and builds the config-file managers and helpers, each given this instance. It then
 * registers the token command, event listeners, optional placeholders and bStats metrics. Commands
 * and listeners reach shared state through the public fields, and fields for disabled features
 * stay null. onDisable closes the database connection, and reloadConfigurations re-reads the
 * config files at runtime.
 */
package com.qualetix.tokensplus;

import com.qualetix.tokensplus.commands.CommandTabCompleter;
import com.qualetix.tokensplus.commands.CommandToken;
import com.qualetix.tokensplus.events.PlayerBreaksBlock;
import com.qualetix.tokensplus.events.PlayerClicksShopInventory;
import com.qualetix.tokensplus.events.PlayerJoins;
import com.qualetix.tokensplus.events.PlayerKillsEntity;
import com.qualetix.tokensplus.events.PlayerRedeemsWithdrawnTokens;
import com.qualetix.tokensplus.files.DropsManager;
import com.qualetix.tokensplus.files.LogsManager;
import com.qualetix.tokensplus.files.MessagesManager;
import com.qualetix.tokensplus.files.ShopsManager;
import com.qualetix.tokensplus.files.TokensManager;
import com.qualetix.tokensplus.placeholders.PlaceholderTokensPlus;
import com.qualetix.tokensplus.sql.MySQL;
import com.qualetix.tokensplus.sql.MySQLHelper;
import com.qualetix.tokensplus.utils.MessageHelper;
import com.qualetix.tokensplus.utils.PermissionHelper;
import com.qualetix.tokensplus.utils.ShopHelper;
import com.qualetix.tokensplus.utils.TokenHelper;
import com.qualetix.tokensplus.utils.UpdateCheckerHelper;

import java.sql.SQLException;
import java.util.logging.Level;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class TokensPlus extends JavaPlugin {

    // MySQL
    public MySQL sql;
    /**
     * Assigned only when config.MySQL.enabled is true at enable time; commands use a null sql to
     * fall back to flatfile storage.
     */
    public MySQLHelper sqlHelper;

    // Config files
    public DropsManager drops;
    public MessagesManager messages;
    /**
     * Created only when MySQL is disabled, so after onEnable exactly one of sql and tokens is
     * non-null.
     */
    public TokensManager tokens;
    public ShopsManager shops;
    /**
     * Null unless config.enableLogging is true; every caller checks for null before logging.
     */
    public LogsManager logs;

    // Utils
    public MessageHelper messageHelper;
    public TokenHelper tokenHelper;
    public ShopHelper shopHelper;
    public PermissionHelper permissionHelper;
    /**
     * Null unless config.checkForUpdates is true at enable time.
     */
    public UpdateCheckerHelper updateCheckerHelper;

    // metrics
    public Metrics metrics;

    @Override
    public void onEnable() {

        // Writes the bundled config.yml only when none exists, so the getConfig reads below find
        // their keys on a first run.
        this.saveDefaultConfig();

        // MySQL enabled / database connection
        if (this.getConfig().getBoolean("config.MySQL.enabled")) {
            this.sql = new MySQL(this);
            this.sqlHelper = new MySQLHelper(this);

            // Attempt database connection
            try {
                this.sql.connect();
            } catch (SQLException e) {
                // A failed connection is logged but enabling continues, and the isConnected check
                // below skips table creation.
                this.getLogger().log(Level.SEVERE, "An error occurred when establishing database connection!", e);
            }

            // If connected, create the tokens table
            if (this.sql.isConnected()) this.sqlHelper.createTokensTable();

            this.getLogger().log(Level.INFO, "Database connection established successfully!");
        }

        // Managers (config files)
        this.drops = new DropsManager(this);
        this.messages = new MessagesManager(this);
        this.shops = new ShopsManager(this);

        if (this.getConfig().getBoolean("config.enableLogging")) this.logs = new LogsManager(this);
        if (!this.getConfig().getBoolean("config.MySQL.enabled")) this.tokens = new TokensManager(this); // tokens data file

        // Utilities
        this.messageHelper = new MessageHelper(this);
        this.tokenHelper = new TokenHelper(this);
        this.shopHelper = new ShopHelper(this);
        // Must run after ShopsManager is built, since the maps are filled from the shops file.
        this.shopHelper.populateShopNameTitleMaps(); // populate shop name/title maps from config file
        this.permissionHelper = new PermissionHelper(this);

        if (this.getConfig().getBoolean("config.checkForUpdates")) {
            this.updateCheckerHelper = new UpdateCheckerHelper(this);
            this.updateCheckerHelper.checkForUpdate();
        }

        this.getCommand("token").setExecutor(new CommandToken(this)); // command executor
        this.getCommand("token").setTabCompleter(new CommandTabCompleter(this)); // tab completer

        Bukkit.getPluginManager().registerEvents(new PlayerJoins(this), this); // on player join
        Bukkit.getPluginManager().registerEvents(new PlayerClicksShopInventory(this), this); // on click inventory
        Bukkit.getPluginManager().registerEvents(new PlayerKillsEntity(this), this); // on player kill entity
        Bukkit.getPluginManager().registerEvents(new PlayerBreaksBlock(this), this); // on block break
        Bukkit.getPluginManager().registerEvents(new PlayerRedeemsWithdrawnTokens(this), this); // on right-click with a token item

        // If PlaceholderAPI is enabled, register the placeholders
        if (this.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) new PlaceholderTokensPlus(this).register();

        // Start bStats metrics
        int pluginId = 10936;
        // Starts bStats metrics reporting under this plugin id.
        this.metrics = new Metrics(this, pluginId);

        this.getLogger().log(Level.INFO, "Starting Metrics. You can opt-out using the global bStats config.");

    }

    @Override
    public void onDisable() {

        // sql is non-null only if MySQL was enabled at startup, so flatfile setups skip this.
        if (this.sql != null) {
            this.sql.disconnect();
            this.getLogger().log(Level.INFO, "Database connection closed successfully!");
        }

    }

    // Reloads all config files (command: /token reload)
    public void reloadConfigurations() {

        // Only re-reads files, so changes to the MySQL, logging or update-check settings take
        // effect at the next enable, because those fields are assigned only in onEnable.
        this.reloadConfig();
        this.drops.reloadConfig();
        this.messages.reloadConfig();
        this.shops.reloadConfig();
        // Rebuilds the shop name/title maps after shops.yml is reloaded so they match the new
        // file.
        this.shopHelper.populateShopNameTitleMaps();

        // tokens is null when MySQL storage is in use.
        if (this.tokens != null) this.tokens.reloadConfig();

    }

    /**
     * Converts '&' colour codes into Minecraft colour codes, e.g. "&aHi" becomes "Hi" in green.
     */
    public String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

}
