package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Bukkit's mark on a listener method that the server calls with each event of its type. */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
