// Stand-in (stubs/) for Bukkit's Inventory: numbered slots of item stacks, with the title that a view of it shows.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {

    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** The first empty slot, or -1 when every slot holds an item. */
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    /** Puts a copy of each item in the first empty slot; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < added.length; i++) {
            // Only empty slots are filled, unlike Bukkit, which first tops up partial stacks of a
            // similar item.
            int slot = firstEmpty();
            if (slot == -1) leftOver.put(i, added[i]);
            else items[slot] = added[i].clone();
        }
        return leftOver;
    }
}
