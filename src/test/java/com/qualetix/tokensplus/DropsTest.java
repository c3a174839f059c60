/*
 * Checks the listeners that turn broken blocks and kills into tokens, and the redeeming of token
 * items. It relies on the bundled drops.yml and shops.yml values.
 */
package com.qualetix.tokensplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Token drops (bundled drops.yml) and redeeming the token item, bought from the shop as two
 * sunflowers named "Token" with the lore "Amount: 25".
 */
class DropsTest {

    @TempDir
    File folder;

    @Test
    void breakingAListedBlockGivesItsTokens() {
        try (TestServer server = new TestServer(folder).start()) {
            // DIAMOND_ORE is worth 5 in drops.yml; DIRT is not listed, so breaking it prints
            // nothing.
            assertTrue(server.run("join Alice", "break Alice DIAMOND_ORE").contains("[Alice] [TokensPlus] 5 tokens were added to your balance."));
            assertEquals("", server.run("break Alice DIRT"));
            assertTrue(server.run("token balance Alice").contains("Alice has 5 tokens."));
        }
    }

    @Test
    void killingAListedEntityGivesItsTokens() {
        try (TestServer server = new TestServer(folder).start()) {
            // ZOMBIE gives 2, while COW is unlisted and prints nothing.
            assertTrue(server.run("join Alice", "kill Alice ZOMBIE").contains("[Alice] [TokensPlus] 2 tokens were added to your balance."));
            assertEquals("", server.run("kill Alice COW"));
            assertTrue(server.run("token balance Alice").contains("Alice has 2 tokens."));
        }
    }

    @Test
    void rightClickingTokenItemsRedeemsOneOrTheWholeStackWhenSneaking() {
        try (TestServer server = new TestServer(folder).start()) {
            // Slot 13 of shop page 0 sells the token items, and buying them takes tokens from the
            // 100 balance.
            server.run("join Alice", "token set Alice 100", "as Alice token shop", "click Alice 13");
            // Sneaking redeems the whole stack, 2 × 25 = 50, and leaves the inventory empty.
            assertTrue(server.run("use Alice sneak").contains("[Alice] [TokensPlus] 50 tokens were added to your balance."));
            assertTrue(server.run("show Alice").endsWith("Inventory of Alice:\n"));

            server.run("click Alice 13");
            // Without sneaking only one item, worth 25, is redeemed, and one sunflower stays in
            // slot 0.
            assertTrue(server.run("use Alice").contains("[Alice] [TokensPlus] 25 tokens were added to your balance."));
            assertTrue(server.run("show Alice").contains("  0: SUNFLOWER x1 name=\"Token\""));
            server.run("use Alice", "click Alice 11");
            // The sword bought from slot 11 is not a token item, so using it prints nothing. The
            // total is 100 - 50 + 50 - 50 + 25 + 25 - 40 = 60.
            assertEquals("", server.run("use Alice"));
            assertTrue(server.run("token balance Alice").contains("Alice has 60 tokens."));

            // Redeeming the whole stack must leave the sword in slot 0 and nothing in the off
            // hand.
            server.run("swap Alice", "click Alice 13", "swap Alice");
            assertTrue(server.run("use Alice sneak").contains("[Alice] [TokensPlus] 50 tokens were added to your balance."));
            String shown = server.run("show Alice");
            assertTrue(shown.contains("  0: DIAMOND_SWORD") && !shown.contains("off hand"), shown);
        }
    }
}
