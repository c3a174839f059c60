// Stand-in (stubs/) for Bukkit's Material: only the materials that the code, the bundled files and the tests name.
package org.bukkit;

public enum Material {
    ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BOOK, DIAMOND, DIAMOND_ORE, DIAMOND_SWORD, DIRT, EMERALD_ORE,
    GOLDEN_APPLE, STONE, SUNFLOWER;

    /** The material of that name, or null for one this stand-in does not hold. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
