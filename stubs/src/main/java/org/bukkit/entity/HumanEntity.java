// Stand-in (stubs/) for Bukkit's HumanEntity: an inventory, which is also its equipment, and the view that is open.
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {

    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openView;

    public HumanEntity(EntityType type) {
        super(type);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public EntityEquipment getEquipment() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory, this);
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    /** The open view; with none open, the player's own inventory, titled "Crafting" as on a server. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(inventory, this);
    }
}
