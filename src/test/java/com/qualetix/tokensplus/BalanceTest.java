/*
 * Runs each balance scenario through TestServer, issuing console and player commands and matching
 * the chat text they print. Every test gets a fresh temporary folder. The parameterised tests run
 * once per storage mode, so the flatfile and SQL paths must give identical replies.
 */
package com.qualetix.tokensplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The balance jobs, each in flatfile mode (tokens.yml) and in MySQL mode (MariaDB).
 */
class BalanceTest {

    @TempDir
    File folder;

    /**
     * Extracts the number after "<player> has ". For "Bob has 50 tokens." the start index is past
     * the name plus the five characters of " has ", and splitting on spaces keeps "50".
     */
    private static String balance(TestServer server, String player) {
        String reply = server.run("token balance " + player);
        return reply.substring(reply.indexOf(player + " has ") + player.length() + 5).split(" ")[0];
    }

    @ParameterizedTest
    @ValueSource(strings = {"flatfile", "mysql"})
    void firstJoinCreatesTheAccountAndRestartsKeepIt(String storage) throws Exception {
        try (TestServer server = new TestServer(folder).storage(storage).config("config.defaultTokenAmount", 50).start()) {
            // Before any join there is no record, so the balance request is refused.
            assertTrue(server.run("token balance Alice").contains("That player does not exist."));
            server.run("join Alice", "join Bob", "token set Alice 10");
            // Bob was never set, so he shows the configured default of 50.
            assertEquals("50", balance(server, "Bob"));

            // The restart reloads from storage, and rejoining must not reset Alice's 10 to the
            // default.
            server.restart().run("join Alice");
            assertEquals("10", balance(server, "Alice"));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"flatfile", "mysql"})
    void addRemoveAndSet(String storage) throws Exception {
        try (TestServer server = new TestServer(folder).storage(storage).start()) {
            server.run("join Alice");
            assertTrue(server.run("token add Alice 100").contains("[Alice] [TokensPlus] 100 tokens were added to your balance."));
            assertTrue(server.run("token remove Alice 30").contains("[Alice] [TokensPlus] 30 tokens were removed from your balance."));
            // 100 - 30 leaves 70, so removing 71 is refused rather than clamped, and the balance
            // stays 70.
            assertTrue(server.run("token remove Alice 71").contains("Alice does not have that many tokens."));
            assertEquals("70", balance(server, "Alice"));
            assertTrue(server.run("token set Alice 5").contains("[Alice] [TokensPlus] Your balance was set to 5 tokens."));

            assertTrue(server.run("token add Alice ten").contains("The amount must be a whole number."));
            assertTrue(server.run("token add Nobody 5").contains("That player does not exist."));
            // Zero, negative, and non-admin add or set all leave the balance at 5; their replies
            // are not checked here.
            server.run("token add Alice 0", "token add Alice -5", "as Alice token add Alice 5", "as Alice token set Alice 99");
            assertEquals("5", balance(server, "Alice"));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"flatfile", "mysql"})
    void giveMovesTokensWithinTheGiversBalance(String storage) throws Exception {
        try (TestServer server = new TestServer(folder).storage(storage).start()) {
            server.run("join Alice", "join Bob", "token set Alice 50");
            // Giving the whole balance is allowed; the following give of 1 is refused because
            // Alice has 0 left.
            String given = server.run("as Alice token give Bob 50");
            assertTrue(given.contains("[Alice] [TokensPlus] You gave 50 tokens to Bob."));
            assertTrue(given.contains("[Bob] [TokensPlus] You received 50 tokens from Alice."));

            assertTrue(server.run("as Alice token give Bob 1").contains("[Alice] [TokensPlus] You do not have enough tokens."));
            assertEquals("0", balance(server, "Alice"));
            assertEquals("50", balance(server, "Bob"));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"flatfile", "mysql"})
    void addAllAndBalanceTop(String storage) throws Exception {
        try (TestServer server = new TestServer(folder).storage(storage).start()) {
            // addall adds 5 to every account: Alice 10 + 5 = 15 and Bob 0 + 5 = 5, so Alice ranks
            // first.
            server.run("join Alice", "join Bob", "token set Alice 10", "token addall 5");
            String top = server.run("token baltop");
            assertTrue(top.contains("#1 - Alice : 15 tokens\n#2 - Bob : 5 tokens"), top);
        }
    }

    @Test
    void actionLogRecordsTokenActions() throws Exception {
        try (TestServer server = new TestServer(folder).config("config.enableLogging", true).start()) {
            server.run("join Alice", "token add Alice 5");
            String log = Files.readString(server.file("logs.txt").toPath());
            // The line must be a bracketed timestamp, CONSOLE as the actor, and the 36-character
            // UUID, ending with a single line break.
            assertTrue(log.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d] CONSOLE added 5 tokens to [0-9a-f-]{36}\\R"), log);
        }
    }

    @Test
    void withoutLoggingNoLogIsWritten() throws Exception {
        try (TestServer server = new TestServer(folder).start()) {
            server.run("join Alice", "token add Alice 5");
            // Logging is off unless configured, so the file is never even created.
            assertFalse(server.file("logs.txt").exists());
        }
    }
}
