/*
 * Opens messages.yml through FileManager, which copies the bundled default out of the jar when it
 * is missing.
 */
package com.qualetix.tokensplus.files;

import com.qualetix.tokensplus.TokensPlus;

/**
 * Chat message templates (messages.yml).
 */
public class MessagesManager extends FileManager {

    public MessagesManager(TokensPlus plugin) {
        super(plugin, "messages.yml", true);
    }

}
