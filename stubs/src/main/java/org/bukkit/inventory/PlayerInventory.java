// Stand-in (stubs/) for Bukkit's PlayerInventory: 36 slots, the held one being slot 0 of the hotbar.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Crafting");
    }

    public int getHeldItemSlot() {
        return 0;
    }
}
