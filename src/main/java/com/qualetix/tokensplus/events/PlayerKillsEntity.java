/*
 * Rewards kills: when an entity dies, its type name is looked up in the drops file. A positive
 * amount goes to the player who killed it, with a chat message and, when logging is on, a log
 * line.
 */
package com.qualetix.tokensplus.events;

import com.qualetix.tokensplus.TokensPlus;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Gives the player who killed an entity the tokens that drops.yml lists under "entities" for its
 * type.
 */
public class PlayerKillsEntity implements Listener {

    private TokensPlus plugin;

    public PlayerKillsEntity(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        Player killer = event.getEntity().getKiller(); // null when no player killed it
        String entityType = event.getEntityType().name();
        int amount = plugin.drops.getConfig().getInt("entities." + entityType); // 0 for an unlisted type
        // Deaths without a killing player, and types with a zero or negative entry, end here with
        // no message and no log line.
        if (killer == null || amount <= 0) return;

        plugin.tokenHelper.addTokens(killer.getUniqueId(), amount);
        killer.sendMessage(plugin.messageHelper.addTokensMessage(amount));
        if (plugin.logs != null) plugin.logs.log(killer.getName() + " got " + amount + " tokens for killing " + entityType);
    }

}
