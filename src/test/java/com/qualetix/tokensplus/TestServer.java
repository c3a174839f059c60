/*
 * Harness that starts Main in a temporary folder and captures everything it prints in one buffer.
 * Tests use it to prepare config files, pick the storage mode, feed console lines and restart.
 * Settings must be written before start, because the plugin reads them while enabling. run returns
 * only the output produced by its own lines.
 */
package com.qualetix.tokensplus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.Main;

/**
 * The stand-in server in a folder of its own, loading TokensPlus from target/classes as it loads a
 * plug-in jar. run() hands it console lines and returns what they printed.
 */
class TestServer implements AutoCloseable {

    private final File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Main main;

    TestServer(File folder) {
        this.folder = folder;
    }

    /**
     * Paths resolve inside the plugin data folder, plugins/TokensPlus.
     */
    File file(String path) {
        return new File(folder, "plugins/TokensPlus/" + path);
    }

    /** Sets config.yml values (path, value, path, value...) before a start. */
    TestServer config(Object... pathsAndValues) throws IOException {
        return yaml("config.yml", pathsAndValues);
    }

    /** Sets values in one of the plug-in's files, e.g. shops.yml, before a start. */
    TestServer yaml(String name, Object... pathsAndValues) throws IOException {
        File file = file(name);
        // An existing file is edited in place. Otherwise the built default is the base, so bundled
        // keys remain and the startup copy step finds the file already present.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file.exists() ? file : new File("target/classes/" + name));
        // Arguments must come in path, value pairs.
        for (int i = 0; i < pathsAndValues.length; i += 2) config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        config.save(file);
        return this;
    }

    /** "mysql" switches to the MariaDB that .ci/run sets up, with an empty tokens table; "flatfile" keeps tokens.yml. */
    TestServer storage(String mode) throws IOException, SQLException {
        if (!mode.equals("mysql")) return this;
        // Dropping the table means every MySQL run starts with no accounts.
        try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/tokensplus?useSSL=false", "tokensplus", "tokensplus")) {
            connection.createStatement().execute("DROP TABLE IF EXISTS tokens");
        }
        // After the reset, MySQL mode is switched on in config.yml.
        return config("config.MySQL.enabled", true);
    }

    TestServer start() {
        // A restart creates a new Main but keeps writing to the same autoflushing buffer, so
        // output() spans every start.
        main = new Main(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        main.start(new File("target/classes"));
        return this;
    }

    /** Stops the server and starts it again on the same folder. */
    TestServer restart() {
        close();
        return start();
    }

    String run(String... lines) {
        // The offset is taken on the decoded text, so the returned slice is exactly what these
        // lines added.
        int from = output.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) main.handle(line);
        return output.toString(StandardCharsets.UTF_8).substring(from);
    }

    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        // close and restart need a prior start, because main is only assigned there.
        main.stop();
    }
}
