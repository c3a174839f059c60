// Stand-in (stubs/) for Bukkit's OfflinePlayer: a player known by UUID and name, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {

    private final UUID uuid;
    private final String name;

    public OfflinePlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /** The name, or null for a UUID that never joined. */
    public String getName() {
        return name;
    }

    /** The online player, or null. */
    public Player getPlayer() {
        return Bukkit.getServer().getPlayer(uuid);
    }
}
