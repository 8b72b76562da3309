package org.bukkit.entity;

/** Stand-in for Bukkit's entity types: players and a few mobs to play with. */
public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, COW
}
