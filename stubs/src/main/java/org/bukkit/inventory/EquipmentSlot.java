// Stand-in (stubs/) for Bukkit's EquipmentSlot: the two hands.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Bukkit's enum also has the armor slots.
     */
    HAND, OFF_HAND
}
