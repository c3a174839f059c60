/*
 * Appends one line per token action to logs.txt in the data folder. Callers skip it while
 * plugin.logs is null, which is why no file appears when logging is off.
 */
package com.qualetix.tokensplus.files;

import com.qualetix.tokensplus.TokensPlus;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;

/**
 * The action log (config.enableLogging): each token action is appended to logs.txt in the data
 * folder with its date and time.
 */
public class LogsManager {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private TokensPlus plugin;
    private Path file;

    public LogsManager(TokensPlus plugin) {
        this.plugin = plugin;
        this.file = plugin.getDataFolder().toPath().resolve("logs.txt");
    }

    public void log(String message) {
        // Each line is the local time in bracketed year-month-day hour:minute:second form, a
        // space, the message, and the platform line separator.
        String line = "[" + LocalDateTime.now().format(DATE_TIME) + "] " + message + System.lineSeparator();
        try {
            // CREATE makes the file on the first entry and APPEND keeps earlier ones; a write
            // error is logged and the action itself still stands.
            Files.writeString(file, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not write to logs.txt", e);
        }
    }

}
