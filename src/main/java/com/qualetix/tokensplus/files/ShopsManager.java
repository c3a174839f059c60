/*
 * Opens shops.yml through FileManager, which copies the bundled default out of the jar when it is
 * missing.
 */
package com.qualetix.tokensplus.files;

import com.qualetix.tokensplus.TokensPlus;

/**
 * Shop titles, pages and items (shops.yml).
 */
public class ShopsManager extends FileManager {

    public ShopsManager(TokensPlus plugin) {
        super(plugin, "shops.yml", true);
    }

}
