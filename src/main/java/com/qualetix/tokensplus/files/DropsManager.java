/*
 * Opens drops.yml through FileManager, which copies the bundled default out of the jar when it is
 * missing.
 */
package com.qualetix.tokensplus.files;

import com.qualetix.tokensplus.TokensPlus;

/**
 * Token drops per block and entity type (drops.yml).
 */
public class DropsManager extends FileManager {

    public DropsManager(TokensPlus plugin) {
        super(plugin, "drops.yml", true);
    }

}
