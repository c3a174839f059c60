/*
 * Covers the two outside integrations: the PlaceholderAPI balance placeholder and the startup
 * update check, both observed through TestServer output.
 */
package com.qualetix.tokensplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntegrationsTest {

    @TempDir
    File folder;

    @Test
    void balancePlaceholderFollowsTheBalance() {
        try (TestServer server = new TestServer(folder).start()) {
            server.run("join Alice", "token set Alice 42");
            assertEquals("42\n", server.run("papi parse Alice %tokensplus_balance%"));
            server.run("token add Alice 1");
            // 42 + 1 gives 43 on the next parse, and %tokensplus_other% stays as written because
            // onRequest returns null for it.
            assertEquals("43 and %tokensplus_other%\n", server.run("papi parse Alice %tokensplus_balance% and %tokensplus_other%"));
        }
    }

    @Test
    void updateCheckLogsANewerVersionUpToDateOrAWarning() throws Exception {
        File latest = new File(folder, "latest.txt");
        // The expected version comes from the built plugin.yml, so the test needs no change when
        // the version does.
        String version = YamlConfiguration.loadConfiguration(new File("target/classes/plugin.yml")).getString("version");
        // A file URI serves as the update address, so the test can change the answer between
        // starts.
        TestServer server = new TestServer(folder).config("config.checkForUpdates", true, "config.updateCheckURL", latest.toURI().toString());

        // 99.0 differs from the built version, so the check reports a new version.
        Files.writeString(latest.toPath(), "99.0\n");
        assertTrue(server.start().output().contains("[INFO] [TokensPlus] A new version of TokensPlus is available: 99.0 (this is " + version + ")."));
        Files.writeString(latest.toPath(), version);
        assertTrue(server.restart().output().contains("[INFO] [TokensPlus] TokensPlus is up to date (version " + version + ")."));
        // With the file deleted, opening the address fails, which must produce the warning.
        latest.delete();
        String output = server.restart().output();
        server.close();
        assertTrue(output.contains("[WARNING] [TokensPlus] Could not check for updates at " + latest.toURI()));
        // Metrics starting after the warning shows that a failed check does not stop startup.
        assertTrue(output.lastIndexOf("Starting Metrics") > output.lastIndexOf("Could not check for updates"));
    }
}
