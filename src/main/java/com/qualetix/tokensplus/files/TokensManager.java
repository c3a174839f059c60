/*
 * Opens tokens.yml through FileManager with no bundled copy. The store therefore starts empty, and
 * the file first appears when a balance is saved.
 */
package com.qualetix.tokensplus.files;

import com.qualetix.tokensplus.TokensPlus;

/**
 * The flatfile token store (tokens.yml): each player's UUID with their balance. TokenHelper saves
 * it after every change.
 */
public class TokensManager extends FileManager {

    public TokensManager(TokensPlus plugin) {
        super(plugin, "tokens.yml", false);
    }

}
