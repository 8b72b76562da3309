package org.bukkit;

/** Stand-in for Bukkit's sounds: the ones the plugin plays. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_VILLAGER_YES, UI_TOAST_CHALLENGE_COMPLETE
}
