package com.qualetix.tokensplus.sql;

import com.qualetix.tokensplus.TokensPlus;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds the plugin's single JDBC connection, built from the config.MySQL settings.
 */
public class MySQL {

    private TokensPlus plugin;
    private Connection connection;

    public MySQL(TokensPlus plugin) {
        this.plugin = plugin;
    }

    /*
    Checks if the connection is established.
     */
    public boolean isConnected() {
        // True while a connection exists and is open, so a closed or dropped one is made anew.
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /*
    Connects to the MySQL database if able to using the database information from the config.
     */
    public void connect() throws SQLException {
        String host = plugin.getConfig().getString("config.MySQL.host");
        String port = plugin.getConfig().getString("config.MySQL.port");
        String database = plugin.getConfig().getString("config.MySQL.database");
        String username = plugin.getConfig().getString("config.MySQL.username");
        String password = plugin.getConfig().getString("config.MySQL.password");
        boolean useSSL = plugin.getConfig().getBoolean("config.MySQL.useSSL");
        String connectionString = "jdbc:mysql://" + host + ":" + port + "/" + database + "?useSSL=" + useSSL;

        // Calling connect again while connected keeps the existing connection; a failed attempt
        // throws to the caller.
        if (!isConnected()) {
            connection = DriverManager.getConnection(connectionString, username, password);
        }
    }

    /*
    Disconnects from the database.
     */
    public void disconnect() {
        if (isConnected()) {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public Connection getConnection() {
        return connection;
    }

}
