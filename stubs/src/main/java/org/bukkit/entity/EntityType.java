// Stand-in (stubs/) for Bukkit's EntityType: only the types that the code, the bundled files and the tests name.
package org.bukkit.entity;

public enum EntityType {
    COW, PLAYER, SKELETON, ZOMBIE
}
