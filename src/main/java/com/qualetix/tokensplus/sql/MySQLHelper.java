package com.qualetix.tokensplus.sql;

import com.qualetix.tokensplus.TokensPlus;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Reads and writes the tokens table over plugin.sql's connection. SQL errors are printed, not
 * thrown, so callers see defaults such as false, 0 or an empty list.
 */
public class MySQLHelper {

    private TokensPlus plugin;

    public MySQLHelper(TokensPlus plugin) {
        this.plugin = plugin;
    }

    /*
    Creates the tokens table if necessary.
     */
    public void createTokensTable() {
        try {
            PreparedStatement ps = plugin.sql.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS tokens " +
                    "(UUID BINARY(16), TOKENS INT(100), PRIMARY KEY (UUID))");
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if a player with a given UUID exists in the database.
     *
     * @param uuid - The player UUID.
     * @return - If the player exists in the database.
     */
    public boolean playerExistsInTable(UUID uuid) {
        try (PreparedStatement ps = plugin.sql.getConnection().prepareStatement("SELECT * FROM tokens WHERE UUID=?")) {
            ps.setBinaryStream(1, convertUniqueId(uuid));
            ResultSet result = ps.executeQuery();

            // Any matching row counts as existing; an SQL error is reported as not existing.
            if (!result.next()) {
                return false;
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Converts a Unique ID to a binary stream to be saved to the database.
     *
     * @param uuid - The unique id to be converted.
     * @return - Unique ID is the form of a binary stream.
     */
    public InputStream convertUniqueId(UUID uuid) {
        byte[] bytes = new byte[16];
        // Big-endian byte layout: the most significant 8 bytes, then the least significant 8. This
        // must match the read order in convertBinaryStream.
        ByteBuffer.wrap(bytes).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        return new ByteArrayInputStream(bytes);
    }

    /*
    Converts a binary stream to a unique id.
     */
    public UUID convertBinaryStream(InputStream stream) {
        // The stream must hold exactly 16 bytes: more overflows the buffer, and fewer leaves
        // getLong short of data.
        ByteBuffer buffer = ByteBuffer.allocate(16);

        try {
            buffer.put(ByteStreams.toByteArray(stream));
            buffer.flip();
            // Arguments are evaluated left to right, so the first long read is the most
            // significant half.
            return new UUID(buffer.getLong(), buffer.getLong());

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a player in the database with its unique id.
     *
     * @param uuid - The player's unique id to be saved.
     */
    public void createPlayer(UUID uuid) {
        try {
            // An existing player keeps their balance; only new rows start at
            // config.defaultTokenAmount.
            if (playerExistsInTable(uuid)) { // Stop as they already exist in the database
                return;
            }

            PreparedStatement ps = plugin.sql.getConnection().prepareStatement("INSERT tokens " +
                    "(UUID,TOKENS) " + "VALUES (?,?)");
            ps.setBinaryStream(1, convertUniqueId(uuid));
            ps.setInt(2, plugin.getConfig().getInt("config.defaultTokenAmount"));
            ps.executeUpdate();
            ps.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets a player's token balance from a given UUID.
     *
     * @param uuid - The player who's token balance should be returned.
     * @return - The amount of tokens that the provided player has.
     */
    public int getTokens(UUID uuid) {
        try (PreparedStatement ps = plugin.sql.getConnection().prepareStatement("SELECT TOKENS FROM tokens WHERE UUID=?")) {
            ps.setBinaryStream(1, convertUniqueId(uuid));
            ResultSet result = ps.executeQuery();

            // A missing player reads as 0, the same as an SQL error, so callers cannot tell either
            // case from an empty balance.
            if (!result.next()) {
                return 0;
            }

            return result.getInt("TOKENS");

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Sets a player's token balance to the provided amount.
     *
     * @param uuid   - Player's UUID
     * @param amount - The token amount that should be set to.
     */
    public void setTokens(UUID uuid, int amount) {
        try {
            // UPDATE only touches existing rows; for a player with no row nothing is written.
            PreparedStatement ps = plugin.sql.getConnection().prepareStatement("UPDATE tokens SET TOKENS=? WHERE UUID=?");
            ps.setInt(1, amount);
            ps.setBinaryStream(2, convertUniqueId(uuid));
            ps.executeUpdate();
            ps.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Add a token balance amount for the given player.
     *
     * @param uuid   - Player's UUID
     * @param amount - The token balance to be added to the player.
     */
    public void addTokens(UUID uuid, int amount) {
        try {
            PreparedStatement ps = plugin.sql.getConnection().prepareStatement("UPDATE tokens SET TOKENS=? WHERE UUID=?");
            // Read and write are two separate statements, and the sum is plain int addition, which
            // wraps past Integer.MAX_VALUE.
            ps.setInt(1, getTokens(uuid) + amount);
            ps.setBinaryStream(2, convertUniqueId(uuid));
            ps.executeUpdate();
            ps.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove a token balance for the given player.
     *
     * @param uuid   - Player's UUID
     * @param amount - The token balance to be removed from the player.
     */
    public void removeTokens(UUID uuid, int amount) {

        try {
            int currentTokenAmount = getTokens(uuid);
            int newTokenAmount = currentTokenAmount - amount;
            // The balance is clamped at 0, e.g. 30 tokens minus 50 stores 0. A negative amount
            // raises the balance.
            if (newTokenAmount < 0) {
                newTokenAmount = 0;
            }
            PreparedStatement ps = plugin.sql.getConnection().prepareStatement("UPDATE tokens SET TOKENS=? WHERE UUID=?");
            ps.setInt(1, newTokenAmount);
            ps.setBinaryStream(2, convertUniqueId(uuid));
            ps.executeUpdate();
            ps.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an ArrayList containing the the top 10 players with the most tokens, with their token
     * balance and name.
     *
     * @return The Arraylist of the players, the format for each item looks like this: "Username:TokenBalance"
     * Also the list is organized from highest balance to lowest.
     */
    public ArrayList<String> getTopTenTokenBalancesWithName() {
        ArrayList<String> topTenBalancesWithName = new ArrayList<>();
        try {
            // Columns 1 and 2 are read by position, relying on the UUID, TOKENS order from
            // createTokensTable. Rows with equal balances come back in no set order.
            PreparedStatement ps = plugin.sql.getConnection().prepareStatement("SELECT * FROM tokens ORDER BY TOKENS DESC LIMIT 10");
            ResultSet result = ps.executeQuery();

            while (result.next()) {
                String playerName = getPlayerName(result.getBinaryStream(1));
                int tokenBalance = result.getInt(2);

                topTenBalancesWithName.add(playerName + ":" + tokenBalance);
            }
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return topTenBalancesWithName;
    }

    /**
     * This is a helper method to retrieve an OfflinePlayer's name from a UUID stored in its raw binary format.
     *
     * @param uuidBinary - The binary stream that will hold the UUID in its raw format.
     * @return - The player's name, or an empty string if the lookup fails.
     */
    public String getPlayerName(InputStream uuidBinary) {
        UUID playerUUID = convertBinaryStream(uuidBinary);

        try {
            OfflinePlayer player = Bukkit.getOfflinePlayer(playerUUID);
            return player.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned only when the lookup throws; a failed UUID conversion passes null to the
        // lookup.
        return "";
    }

}
