// Stand-in (stubs/) for Bukkit's Player: an online player, with op status, granted permission nodes and sneaking.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {

    private final UUID uuid;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private boolean sneaking;

    public Player(UUID uuid, String name) {
        super(EntityType.PLAYER);
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Printed on the console as "[Name] text". */
    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        // An op holds every node here, where on a server an op lacks a node whose default is false
        // unless it is granted.
        return op || permissions.contains(node);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Stand-in for a permission plug-in granting the node. */
    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
