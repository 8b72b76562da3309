/*
 * Holds a click that a listener may cancel.
 */
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's click event; its view is the inventory, then the player's own from slot 9, all dirt. */
public class InventoryClickEvent {
    private final Player player;
    private final Inventory inventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player player, Inventory inventory, int slot) {
        this.player = player;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Inventory getView() {
        return inventory;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public ItemStack getCurrentItem() {
        return slot < inventory.getSize() ? inventory.getItem(slot) : new ItemStack(Material.DIRT);
    }

    public Player getWhoClicked() {
        return player;
    }

    public int getSlot() {
        // Unlike Bukkit, never maps the bottom nine raw slots to hotbar 0–8.
        return slot < inventory.getSize() ? slot : slot - inventory.getSize() + 9;
    }

    public int getRawSlot() {
        return slot;
    }
}
