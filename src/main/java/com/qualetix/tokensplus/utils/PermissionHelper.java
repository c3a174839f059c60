/*
 * Builds shop permission nodes from the shop's name, so every shop in shops.yml gets its own node
 * without further setup.
 */
package com.qualetix.tokensplus.utils;

import com.qualetix.tokensplus.TokensPlus;

import org.bukkit.entity.Player;

/**
 * Permission checks that depend on a name, such as a shop's.
 */
public class PermissionHelper {

    private TokensPlus plugin;

    public PermissionHelper(TokensPlus plugin) {
        this.plugin = plugin;
    }

    // A shop named in shops.yml opens for players with tokensplus.shop.<name>.
    public boolean doesPlayerHaveShopPermission(Player player, String shopName) {
        // For shop vip the node is tokensplus.shop.vip, the one ShopTest grants before the vip
        // shop opens.
        return player.hasPermission("tokensplus.shop." + shopName);
    }

}
