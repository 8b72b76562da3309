package org.bukkit.command;

/** Stand-in for a command that plugin.yml declares, carrying its executor. */
public class Command {
    public CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
