package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for a block in the world: only its material. */
public record Block(Material type) {
    public Material getType() {
        return type;
    }
}
