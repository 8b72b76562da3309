package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a player of the console server: all it receives is printed behind its name. */
public class Player implements CommandSender {
    public boolean op;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Inventory openInventory;
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    /** Follows from the name, as on a server in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + name + "] " + message);
    }

    /** plugin.yml gives the plugin's permission to operators. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("(sound " + sound + ")");
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        sendMessage("(opens " + inventory.getTitle() + ")");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            sendMessage("  " + slot + ": " + item.getType() + " '" + item.getItemMeta().getDisplayName() + "' " + item.getItemMeta().getLore());
        }
    }

    public void closeInventory() {
        openInventory = null;
        sendMessage("(closes the inventory)");
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /** Prints the text and the click action of each part after the first that has one. */
        public void sendMessage(BaseComponent component) {
            String line = component.toPlainText();
            for (BaseComponent part : component.getExtra()) {
                if (part.getClickEvent() != null) {
                    line += " (click " + part.getClickEvent().getAction() + " " + part.getClickEvent().getValue() + ")";
                }
            }
            Player.this.sendMessage(line);
        }
    }
}
