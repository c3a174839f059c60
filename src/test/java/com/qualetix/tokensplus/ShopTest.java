/*
 * Drives the shop inventory end to end: opening, paging, permissions, buying, closing on purchase,
 * refusals and tab completion. Each test clicks slots and dumps the open view with show. Slot
 * numbers follow the bundled layout: items at 11 and 13, arrows at 48 and 50, the info book at 49.
 */
package com.qualetix.tokensplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The shops of the bundled shops.yml: "tokensplus" (two pages) and "vip".
 */
class ShopTest {

    @TempDir
    File folder;

    @Test
    void shopOpensPageZeroAndTheArrowsTurnPages() {
        try (TestServer server = new TestServer(folder).start()) {
            // Alice has 30, below the sword's cost of 40, so its lore carries the cannot-afford
            // line.
            String page0 = server.run("join Alice", "token set Alice 30", "as Alice token shop", "show Alice");
            assertTrue(page0.contains("View: TokensPlus - Page 0"));
            assertTrue(page0.contains("  0: BLACK_STAINED_GLASS_PANE x1 name=\" \""));
            assertTrue(page0.contains("  11: DIAMOND_SWORD x1 name=\"Token Sword\" lore=[---------------------- | Cost: 40 tokens"
                    + " | You cannot afford this item! | ---------------------- | Bought with tokens.] enchants={DAMAGE_ALL=2}"));
            // The first page has no previous page, so slot 48 holds a barrier instead of an arrow.
            assertTrue(page0.contains("  48: BARRIER x1 name=\"No page available\""));
            assertTrue(page0.contains("  49: BOOK x1 name=\"More Information\" lore=[Token balance: 30 tokens"));
            assertTrue(page0.contains("  50: ARROW x1 name=\"Next page\""));

            // Slot 50 turns to page 1, the last page, where 48 becomes the back arrow and 50 the
            // barrier.
            String page1 = server.run("click Alice 50", "show Alice");
            assertTrue(page1.contains("View: TokensPlus - Page 1"));
            assertTrue(page1.contains("  11: GOLDEN_APPLE x3"));
            assertTrue(page1.contains("  48: ARROW x1 name=\"Previous page\""));
            assertTrue(page1.contains("  50: BARRIER"));
            assertTrue(server.run("click Alice 48", "show Alice").contains("View: TokensPlus - Page 0"));
        }
    }

    @Test
    void namedShopOpensOnlyWhenItExistsAndIsPermitted() {
        try (TestServer server = new TestServer(folder).start()) {
            server.run("join Alice");
            // An unknown name and a shop without its permission are both refused with a message,
            // and the player's own crafting view stays open.
            assertTrue(server.run("as Alice token shop armour").contains("[Alice] [TokensPlus] There is no shop named armour."));
            assertTrue(server.run("as Alice token shop vip").contains("[Alice] [TokensPlus] You may not open the vip shop."));
            assertTrue(server.run("show Alice").contains("View: Crafting"));
            // Once the node is granted, the vip shop opens on page 0.
            assertTrue(server.run("perm Alice tokensplus.shop.vip", "as Alice token shop vip", "show Alice").contains("View: VIP Shop - Page 0\n"));
        }
    }

    @Test
    void buyingTakesTheTokensGivesTheItemAndRunsItsCommands() {
        try (TestServer server = new TestServer(folder).start()) {
            String bought = server.run("join Alice", "token set Alice 100", "as Alice token shop", "click Alice 11");
            // Buying messages the buyer and runs the item's configured commands, which produce the
            // [Server] line.
            assertTrue(bought.contains("[Alice] [TokensPlus] You bought Token Sword for 40 tokens."));
            assertTrue(bought.contains("[Server] Alice bought a Token Sword"));
            server.run("click Alice 50", "click Alice 11");

            String shown = server.run("token balance Alice", "show Alice");
            // 100 - 40 for the sword - 10 for the apples leaves 50.
            assertTrue(shown.contains("Alice has 50 tokens."));
            assertTrue(shown.contains("View: TokensPlus - Page 1"));
            // The handed-over sword carries only the item's own lore line; the cost block shown in
            // the shop is not copied.
            assertTrue(shown.contains("  0: DIAMOND_SWORD x1 name=\"Token Sword\" lore=[Bought with tokens.] enchants={DAMAGE_ALL=2}"));
            // The apples arrive plain, without the display name they have in the shop.
            assertTrue(shown.contains("  1: GOLDEN_APPLE x3 name=\"\" lore=[] enchants={}"));
            assertTrue(shown.contains("  11: GOLDEN_APPLE x3 name=\"Golden Apples\""));
        }
    }

    @Test
    void unknownMaterialsLooseEnchantsAndANumberInTheTitleLeaveTheShopWorking() throws Exception {
        // The overrides put a number in the title, a misspelt material at slot 10, and enchants
        // written as list entries, one of them without a level.
        try (TestServer server = new TestServer(folder).yaml("shops.yml", "shop.vip.shopTitle", "&5VIP 2",
                "shop.vip.page0.items.10.material", "DIAMOND_SWROD", "shop.vip.page0.items.13.enchants", List.of("DAMAGE_ALL: 3", "DURABILITY")).start()) {
            String shown = server.run("join Alice", "op Alice", "token set Alice 100", "as Alice token shop vip", "show Alice");
            assertTrue(shown.contains("View: VIP 2 - Page 0"));
            // The unknown material leaves slot 10 as filler glass instead of breaking the page.
            assertTrue(shown.contains("  10: BLACK_STAINED_GLASS_PANE"));
            // The enchant written without a level is applied at level 1.
            assertTrue(shown.contains("  13: DIAMOND x5 name=\"Diamonds\"") && shown.contains("enchants={DAMAGE_ALL=3, DURABILITY=1}"));
            // As op, Alice passes the vip permission check, and her 100 tokens exactly cover the
            // 100-token diamonds.
            assertTrue(server.run("click Alice 13").contains("[Alice] [TokensPlus] You bought Diamonds for 100 tokens."));
        }
    }

    @Test
    void shopClosesOnPurchaseWhenConfigured() throws Exception {
        try (TestServer server = new TestServer(folder).config("config.shouldCloseShopOnPurchase", true).start()) {
            // With the option on, buying the 40-token sword with exactly 40 closes the shop, back
            // to the crafting view.
            assertTrue(server.run("join Alice", "token set Alice 40", "as Alice token shop", "click Alice 11", "show Alice").contains("View: Crafting"));
        }
    }

    @Test
    void purchaseIsRefusedWhenUnaffordableOrTheInventoryIsFull() {
        try (TestServer server = new TestServer(folder).start()) {
            server.run("join Alice", "token set Alice 39", "as Alice token shop");
            // 39 is one short of the sword's 40.
            assertTrue(server.run("click Alice 11").contains("[Alice] [TokensPlus] You cannot afford Token Sword (40 tokens)."));

            server.run("token set Alice 370", "click Alice 50");
            // 36 purchases of 10 tokens each take 360 of the 370. The next purchase is refused as
            // full and charges nothing, leaving 10.
            for (int i = 0; i < 36; i++) server.run("click Alice 11");
            assertTrue(server.run("click Alice 11").contains("[Alice] [TokensPlus] Your inventory is full."));
            assertTrue(server.run("token balance Alice").contains("Alice has 10 tokens."));
        }
    }

    @Test
    void clickInAnotherInventoryIsLeftAlone() {
        try (TestServer server = new TestServer(folder).start()) {
            server.run("join Alice", "token set Alice 100");
            // With no shop open, a click is ignored and prints nothing.
            assertEquals("", server.run("click Alice 11"));
        }
    }

    @Test
    void tabCompletionOffersPermittedCommandsAndShopNames() {
        try (TestServer server = new TestServer(folder).start()) {
            server.run("join Alice", "join Bob", "op Bob");
            // Offered subcommands depend on permission: a plain player gets four, an op also gets
            // the admin ones.
            assertEquals("[shop, balancetop, balance, give]\n", server.run("tab Alice token "));
            assertEquals("[shop, balancetop, balance, give, reload, add, remove, set, addall]\n", server.run("tab Bob token "));
            // Typed text filters by prefix, so bal matches balancetop and balance.
            assertEquals("[balancetop, balance]\n", server.run("tab Alice token bal"));
            // After shop, shop names are offered; here only vip appears.
            assertEquals("[vip]\n", server.run("tab Alice token shop "));
        }
    }
}
