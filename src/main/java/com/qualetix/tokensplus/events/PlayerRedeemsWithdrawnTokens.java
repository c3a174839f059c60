/*
 * Turns a right-clicked withdrawn-token item back into tokens credited to the clicking player. The
 * item must match the configured material and colored display name, and its token value is read
 * from its lore. Then one item is removed, or the whole stack if the player is sneaking, before
 * the balance is credited through the token helper and optionally logged.
 */
package com.qualetix.tokensplus.events;

import com.cryptomorin.xseries.XMaterial;
import com.qualetix.tokensplus.TokensPlus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerRedeemsWithdrawnTokens implements Listener {

    private final TokensPlus plugin;

    public PlayerRedeemsWithdrawnTokens(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onWithdrawnTokenRedeem(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        ItemStack itemClicked = e.getItem();
        String material = plugin.getConfig().getString("config.withdrawnTokens.tokenItem.material");
        String name = plugin.getConfig().getString("config.withdrawnTokens.tokenItem.name");
        if (itemClicked == null) {
            return;
        }

        if (!itemClicked.hasItemMeta()) {
            return;
        }

        if (itemClicked.getType() != XMaterial.matchXMaterial(material).get().parseMaterial()) { // Compare item type by material only.
            return;
        }

        // The configured name goes through plugin.color first, so it must equal the stored display
        // name exactly.
        if (!itemClicked.getItemMeta().getDisplayName().equals(plugin.color(name))) { // Compare by display name.
            return;
        }

        // This action check comes after the item checks, so left clicks never cancel the event.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // Cancelling stops the item's normal right-click use, such as placing it as a block.
        e.setCancelled(true);
        int amount = 0;
        List<String> lore = itemClicked.getItemMeta().getLore();
        if (lore == null) return; // No lore, so no "Amount" line to redeem
        // The last number on an "Amount" lore line is the token value
        for (String line : lore) {
            line = ChatColor.stripColor(line);
            if (line.contains("Amount")) {
                // Each run of digits overwrites amount, so "Amount: 5 x2" yields 2; with no Amount
                // line, amount stays 0.
                Pattern p = Pattern.compile("\\d+");
                Matcher m = p.matcher(line);
                while (m.find()) {
                    amount = Integer.parseInt(m.group());
                }
            }
        }


        if (player.isSneaking()) {
            // Multiply tokens by ItemStack amount
            amount *= itemClicked.getAmount();
            player.getEquipment().setItem(e.getHand(), null); // Empty the hand that holds the token item

            plugin.tokenHelper.addTokens(player.getUniqueId(), amount);
            player.sendMessage(plugin.messageHelper.addTokensMessage(amount));

            if (plugin.logs != null) {
                plugin.logs.log(player.getName() + " redeemed " + amount + " tokens");
            }
            return;
        }

        // One item is consumed per click; at 0 the hand slot is cleared rather than left holding a
        // zero-size stack.
        int newAmount = itemClicked.getAmount() - 1;

        if (newAmount <= 0) {
            player.getEquipment().setItem(e.getHand(), null);
        } else {
            itemClicked.setAmount(newAmount);
        }

        plugin.tokenHelper.addTokens(player.getUniqueId(), amount);
        player.sendMessage(plugin.messageHelper.addTokensMessage(amount));

        if (plugin.logs != null) {
            plugin.logs.log(player.getName() + " redeemed " + amount + " tokens");
        }
    }

}
