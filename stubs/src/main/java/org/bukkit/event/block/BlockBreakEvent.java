package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's event of a player breaking a block. */
public record BlockBreakEvent(Block block, Player player, boolean cancelled) {
    public boolean isCancelled() {
        return cancelled;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }
}
