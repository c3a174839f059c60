/*
 * Lifecycle and /token menu checks: enabling writes the bundled files, the menu adapts to
 * permissions, and reload picks up edited files.
 */
package com.qualetix.tokensplus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TokensPlusTest {

    @TempDir
    File folder;

    @Test
    void startWritesTheFilesRunsTheCommandAndStops() throws Exception {
        // Not in try-with-resources, so the output can be checked after close, including the
        // disabling line.
        TestServer server = new TestServer(folder).start();
        String menu = server.run("token");
        server.close();

        assertTrue(server.output().contains("[INFO] [TokensPlus] Enabling TokensPlus v"));
        // tokens.yml is not expected here, since it is not bundled and appears only on the first
        // save.
        for (String file : new String[] {"config.yml", "messages.yml", "shops.yml", "drops.yml"}) assertTrue(server.file(file).exists(), file);
        // Startup also makes bStats write its own config with a server UUID.
        assertTrue(Files.readString(folder.toPath().resolve("plugins/bStats/config.yml")).contains("serverUuid:"));
        assertTrue(menu.contains("/token set <player> <amount> : Set player token balance"));
        assertTrue(server.output().contains("[INFO] [TokensPlus] Disabling TokensPlus v"));
    }

    @Test
    void menuShowsTheBalanceAndOnlyPermittedAdminLines() {
        try (TestServer server = new TestServer(folder).start()) {
            String player = server.run("join Alice", "token add Alice 7", "as Alice token");
            String op = server.run("join Bob", "op Bob", "as Bob token");

            // Alice's menu shows 7 after the add; the admin lines and the version appear only for
            // the op, Bob.
            assertTrue(player.contains("[Alice]               Your token balance: 7"));
            assertFalse(player.contains("/token reload") || player.contains("Version :"));
            assertTrue(op.contains("[Bob] /token reload : Reload the plugin configurations"));
            assertTrue(op.contains("[Bob] Version : "));
        }
    }

    @Test
    void reloadReadsTheEditedFilesOnlyWithPermission() throws Exception {
        try (TestServer server = new TestServer(folder).start()) {
            Path messages = server.file("messages.yml").toPath();
            // Changes the balance reply template on disk only; the running plugin keeps the old
            // one until a reload.
            Files.writeString(messages, Files.readString(messages).replace("%name% has", "%name% now has"));

            // A non-op reload is refused, so the old template stays in force.
            assertFalse(server.run("join Alice", "as Alice token reload").contains("reloaded"));
            assertTrue(server.run("token reload").contains("[TokensPlus] The configuration files were reloaded."));
            // After the console reload the new wording is used, with Alice at the default of 0.
            assertTrue(server.run("token balance Alice").contains("Alice now has 0 tokens."));
        }
    }
}
