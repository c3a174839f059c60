/*
 * Makes sure a joining player has a balance record. With MySQL the SQL helper creates the row;
 * otherwise the flatfile store gets the configured default amount, but only when the UUID is not
 * already in it.
 */
package com.qualetix.tokensplus.events;

import com.qualetix.tokensplus.TokensPlus;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Gives a player their account on their first join, with config.defaultTokenAmount. An existing
 * balance is left as it is.
 */
public class PlayerJoins implements Listener {

    private TokensPlus plugin;

    public PlayerJoins(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();

        if (plugin.sql != null) {
            plugin.sqlHelper.createPlayer(uuid); // Only creates a row that does not exist yet
        } else if (!plugin.tokenHelper.doesPlayerExist(uuid)) {
            // The existence check keeps earlier balances: a player set to 10 still has 10 after a
            // restart and rejoin.
            plugin.tokenHelper.setTokens(uuid, plugin.getConfig().getInt("config.defaultTokenAmount"));
        }
    }

}
