package org.bukkit;

/** Stand-in for Bukkit's materials: the plugin's own and a few blocks and icons to play with. */
public enum Material {
    AIR, STONE, DIRT, OAK_LOG, PAPER, ENCHANTED_BOOK, GRAY_STAINED_GLASS_PANE, STONE_PICKAXE, ROTTEN_FLESH, IRON_SWORD;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
