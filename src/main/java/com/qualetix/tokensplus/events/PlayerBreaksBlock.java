/*
 * Rewards block breaking: each break looks up the block's material name in the drops file. A
 * positive amount is added to the breaker's balance and announced to them. When the action log is
 * enabled, the reward is also recorded there.
 */
package com.qualetix.tokensplus.events;

import com.qualetix.tokensplus.TokensPlus;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Gives the tokens that drops.yml lists under "blocks" for the broken block's type.
 */
public class PlayerBreaksBlock implements Listener {

    private TokensPlus plugin;

    public PlayerBreaksBlock(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        String blockType = event.getBlock().getType().name();
        int amount = plugin.drops.getConfig().getInt("blocks." + blockType); // 0 for an unlisted type
        // Zero and negative entries are skipped too, so nothing is sent or logged for them.
        if (amount <= 0) return;

        plugin.tokenHelper.addTokens(player.getUniqueId(), amount);
        player.sendMessage(plugin.messageHelper.addTokensMessage(amount));
        if (plugin.logs != null) plugin.logs.log(player.getName() + " got " + amount + " tokens for breaking " + blockType);
    }

}
