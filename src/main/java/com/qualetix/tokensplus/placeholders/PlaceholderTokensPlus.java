/*
 * Registers the tokensplus placeholder prefix with PlaceholderAPI. Balance requests are answered
 * through TokenHelper, so they follow whichever storage mode is active.
 */
package com.qualetix.tokensplus.placeholders;

import com.qualetix.tokensplus.TokensPlus;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * PlaceholderAPI expansion: %tokensplus_balance% is the player's token balance. Any other
 * %tokensplus_...% placeholder is left as written.
 */
public class PlaceholderTokensPlus extends PlaceholderExpansion {

    private TokensPlus plugin;

    public PlaceholderTokensPlus(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "tokensplus";
    }

    @Override
    public String getAuthor() {
        return "TokensPlus";
    }

    @Override
    public String getVersion() {
        // The expansion reports the version declared in plugin.yml.
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Returning null makes PlaceholderAPI leave the text untouched, which is how
        // %tokensplus_other% survives parsing; the match on "balance" ignores case.
        if (player == null || !params.equalsIgnoreCase("balance")) return null;
        return Integer.toString(plugin.tokenHelper.getTokens(player.getUniqueId()));
    }

}
