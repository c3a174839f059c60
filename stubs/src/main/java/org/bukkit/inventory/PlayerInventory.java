// Stand-in (stubs/) for Bukkit's PlayerInventory: 36 slots, the held one being slot 0 of the hotbar, and the off hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory implements EntityEquipment {

    private ItemStack offHand;

    public PlayerInventory() {
        super(36, "Crafting");
    }

    public int getHeldItemSlot() {
        // Always 0 here; Bukkit gives the hotbar slot the player has selected.
        return 0;
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        return slot == EquipmentSlot.HAND ? getItem(getHeldItemSlot()) : offHand;
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        if (slot == EquipmentSlot.HAND) setItem(getHeldItemSlot(), item);
        else offHand = item;
    }
}
