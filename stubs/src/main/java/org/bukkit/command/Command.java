package org.bukkit.command;

/** Stand-in for a command that plugin.yml declares, carrying its executor. */
public class Command {
    CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        executor.onCommand(sender, this, label, args);
    }
}
