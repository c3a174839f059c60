/*
 * Handles clicks in token shop windows. The window title, with its " - Page N" suffix removed, is
 * mapped to a shop name. The click is cancelled so nothing can be moved, and an arrow in slot 48
 * or 50 turns the page. Any other slot sells the item set up in the shops config under a path
 * built from the shop name, page number and raw slot. A purchase takes the tokens, logs the sale
 * when logging is on, runs the item's console commands and gives the player an edited copy of the
 * item.
 */
package com.qualetix.tokensplus.events;

import com.qualetix.tokensplus.TokensPlus;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerClicksShopInventory implements Listener {

    private TokensPlus plugin;

    public PlayerClicksShopInventory(TokensPlus plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        InventoryView inventory = event.getView();
        Player player = (Player) event.getWhoClicked();
        // The raw slot numbers the whole view with the top inventory first, so it matches config
        // item keys only for shop slots.
        int slotClicked = event.getRawSlot(); // Clicked inventory slot
        ItemStack itemClicked = event.getView().getItem(event.getRawSlot());
        // This balance is read once, and both the affordability check and the rebuilt page use it.
        int tokenBalance = plugin.tokenHelper.getTokens(player.getUniqueId()); // Player's token balance
        boolean shouldCloseShopOnPurchase = plugin.getConfig().getBoolean("config.shouldCloseShopOnPurchase");

        // For example, the title "Weapons - Page 2" becomes "Weapons" before the lookup, so every
        // page of a shop resolves to the same shop name.
        String shopName = plugin.shopHelper.shopTitleNameMap.get(inventory.getTitle().replaceAll(" - Page \\d+", "").trim());
        // If no shop matches, the handler does nothing and the click goes ahead as normal.
        boolean isTokenPlusShopInventory = plugin.shopHelper.doesPermissionBasedShopExist(shopName);

        if (isTokenPlusShopInventory) {

            int currentShopPage = plugin.shopHelper.getShopPage(inventory.getTitle());

            // Configuration Values
            int tokenCost = plugin.shops.getConfig().getInt("shop." + shopName + ".page" + currentShopPage + ".items." + slotClicked + ".tokenCost");
            // These reads use keys such as shop.Weapons.page2.items.13.lore, so the settings
            // belong to one slot on one page.
            List<String> lore = plugin.shops.getConfig().getStringList("shop." + shopName + ".page" + currentShopPage + ".items." + slotClicked + ".lore");
            boolean shouldRemoveNameOnPurchase = plugin.shops.getConfig().getBoolean("shop." + shopName + ".page" + currentShopPage + ".items." + slotClicked + ".shouldRemoveNameOnPurchase");
            boolean shouldRemoveLoreOnPurchase = plugin.shops.getConfig().getBoolean("shop." + shopName + ".page" + currentShopPage + ".items." + slotClicked + ".shouldRemoveLoreOnPurchase");
            List<String> commands = plugin.shops.getConfig().getStringList("shop." + shopName + ".page" + currentShopPage + ".items." + slotClicked + ".commands");

            // The click is cancelled before any other check, so items stay in the shop even when a
            // purchase is refused.
            event.setCancelled(true);

            if ((slotClicked == 48 || slotClicked == 50) && itemClicked.getType() == Material.ARROW) {
                player.closeInventory();
                // Slot 48 rebuilds the previous page and slot 50 the next one, passing the current
                // title.
                Inventory shopInventory = plugin.shopHelper.getShopInventory(slotClicked == 48 ? currentShopPage - 1 : currentShopPage + 1, tokenBalance, null, inventory.getTitle());
                // A delay of 0 opens the new page from the scheduler instead of inside this click
                // handler.
                Bukkit.getScheduler().runTaskLater(plugin, () -> player.openInventory(shopInventory), 0);

            }

            // A cost of 0, which is also what a missing key reads as, marks a slot that is not for
            // sale, such as a page arrow.
            if (tokenCost != 0) {

                // An equal balance is enough, so 50 tokens buys a 50-token item and leaves 0.
                if (tokenBalance >= tokenCost) {
                    // This is checked before any tokens are removed, so a full inventory costs the
                    // player nothing.
                    if (player.getInventory().firstEmpty() == -1) {
                        player.sendMessage(plugin.messageHelper.inventoryFullMessage());

                    } else {

                        plugin.tokenHelper.removeTokens(player.getUniqueId(), tokenCost); // Remove player's tokens

                        if (plugin.logs != null) {
                            // The name comes from the shop's item before it is copied and
                            // stripped, so the log shows the name from the config.
                            plugin.logs.log(player.getName() + " purchased " + itemClicked.getItemMeta().getDisplayName() + " from " + shopName + " shop for " + tokenCost + " tokens");
                        }

                        player.sendMessage(plugin.messageHelper.purchaseItemMessage(itemClicked.getItemMeta().getDisplayName(), tokenCost));
                        itemClicked = itemClicked.clone(); // A copy, so the changes below leave the shop's own item as it is

                        if (shouldRemoveNameOnPurchase) { // Take away the ItemStack's name if the config value is true
                            ItemMeta itemClickedIM = itemClicked.getItemMeta();
                            itemClickedIM.setDisplayName(null);
                            itemClicked.setItemMeta(itemClickedIM);
                        }

                        if (shouldRemoveLoreOnPurchase) { // Take away the ItemStack's lore if the config value is true
                            ItemMeta itemClickedIM = itemClicked.getItemMeta();
                            itemClickedIM.setLore(new ArrayList<>());
                            itemClicked.setItemMeta(itemClickedIM);
                        } else { // Give the ItemStack back its lore if shouldRemoveLoreOnPurchase is false

                            List<String> colorLore = new ArrayList<>(); // Colored Lore
                            ItemMeta itemClickedIM = itemClicked.getItemMeta();

                            if (lore != null) {
                                for (String line : lore) {
                                    // The lore is rebuilt from the config, with colour codes
                                    // applied to each line.
                                    colorLore.add(plugin.color(line));
                                }
                            }

                            itemClickedIM.setLore(colorLore); // Set the lore back to the ItemStack
                            itemClicked.setItemMeta(itemClickedIM);
                        }

                        if (commands != null) { // If the item has a command, do the following
                            for (String command : commands) {
                                // For example, "give %playername% diamond 1" is run with the
                                // buyer's name put in.
                                command = command.replaceAll("%playername%", player.getName());
                                Bukkit.dispatchCommand(plugin.getServer().getConsoleSender(), command); // Dispatch the command
                            }
                        }

                        // The item is added only after the commands have run.
                        player.getInventory().addItem(itemClicked); // Add the purchased item to the player's inventory
                        if (shouldCloseShopOnPurchase) {
                            player.closeInventory();
                        }

                    }

                } else {
                    player.sendMessage(plugin.messageHelper.cannotAffordMessage(itemClicked.getItemMeta().getDisplayName(), tokenCost));
                }
            }
        }

    }

}
