package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

/** Stand-in for Bukkit's event of an entity dying. */
public record EntityDeathEvent(LivingEntity entity) {
    public LivingEntity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.type();
    }
}
