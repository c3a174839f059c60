// Stand-in (stubs/) for Bukkit's EntityEquipment: the items that an entity holds, by equipment slot.
package org.bukkit.inventory;

public interface EntityEquipment {

    ItemStack getItem(EquipmentSlot slot);

    void setItem(EquipmentSlot slot, ItemStack item);
}
