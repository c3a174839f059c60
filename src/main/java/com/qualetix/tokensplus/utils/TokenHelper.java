/*
 * Central balance API used by the listeners, the placeholder and the commands. Every method first
 * checks plugin.sql and, in MySQL mode, delegates to the SQL helper. In flatfile mode it works on
 * the tokens.yml tree keyed by UUID string. There, add and remove are built on get and set, so
 * each change is one read, one write and one save to disk.
 */
package com.qualetix.tokensplus.utils;

import com.qualetix.tokensplus.TokensPlus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Every balance goes through here. In MySQL mode (plugin.sql != null) each call hands on to
 * MySQLHelper; otherwise it reads and writes the flatfile store, tokens.yml, under the same rules.
 */
public class TokenHelper {

    private TokensPlus plugin;

    public TokenHelper(TokensPlus plugin) {
        this.plugin = plugin;
    }

    public int getTokens(UUID uuid) {
        if (plugin.sql != null) return plugin.sqlHelper.getTokens(uuid);
        // An unknown UUID reads as 0, because getInt returns 0 for a missing key.
        return plugin.tokens.getConfig().getInt(uuid.toString());
    }

    // The flatfile store is written to disk on every change.
    public void setTokens(UUID uuid, int amount) {
        if (plugin.sql != null) {
            plugin.sqlHelper.setTokens(uuid, amount);
            return;
        }
        plugin.tokens.getConfig().set(uuid.toString(), amount);
        plugin.tokens.saveConfig();
    }

    public void addTokens(UUID uuid, int amount) {
        if (plugin.sql != null) plugin.sqlHelper.addTokens(uuid, amount);
        else setTokens(uuid, getTokens(uuid) + amount);
    }

    // As in MySQLHelper, the balance never goes below 0.
    public void removeTokens(UUID uuid, int amount) {
        // Flatfile example: a balance of 30 minus 50 gives max(0, -20), which is stored as 0.
        if (plugin.sql != null) plugin.sqlHelper.removeTokens(uuid, amount);
        else setTokens(uuid, Math.max(0, getTokens(uuid) - amount));
    }

    public boolean doesPlayerExist(UUID uuid) {
        if (plugin.sql != null) return plugin.sqlHelper.playerExistsInTable(uuid);
        // Only the key's presence counts, so a stored balance of 0 still exists.
        return plugin.tokens.getConfig().contains(uuid.toString());
    }

    /**
     * The ten highest balances, highest first, each as "name:balance".
     */
    public ArrayList<String> getTopTenTokenBalancesWithName() {
        if (plugin.sql != null) return plugin.sqlHelper.getTopTenTokenBalancesWithName();

        FileConfiguration tokens = plugin.tokens.getConfig();
        ArrayList<String> topTenBalancesWithName = new ArrayList<>();
        // Sorts every top-level key by balance, highest first, keeps ten and resolves each UUID to
        // a name through Bukkit. For example, Alice 15 and Bob 5 give [Alice:15, Bob:5].
        tokens.getKeys(false).stream()
                .sorted(Comparator.comparingInt(tokens::getInt).reversed())
                .limit(10)
                .forEach(uuid -> topTenBalancesWithName.add(Bukkit.getOfflinePlayer(UUID.fromString(uuid)).getName() + ":" + tokens.getInt(uuid)));
        return topTenBalancesWithName;
    }

}
