package org.bukkit.entity;

/** Stand-in for an entity that died: its type and the player who killed it, if any. */
public record LivingEntity(EntityType type, Player killer) {
    public Player getKiller() {
        return killer;
    }
}
