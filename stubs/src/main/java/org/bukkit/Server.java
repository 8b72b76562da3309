/*
 * Loads the plugin named in plugin.yml through a class loader, registers its declared commands,
 * and turns each text line into a command dispatch or a fired event, printing all chat to one
 * stream.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a Minecraft server, not the real thing: loads one plugin and plays console lines. */
public class Server {
    public final PrintStream out;
    public final CommandSender console;
    public final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final JavaPlugin plugin;

    public Server(ClassLoader loader, File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        console = message -> out.println("[Console] " + message);
        Bukkit.server = this;
        PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(name, new Command());
        }
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getString("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        Server server = new Server(loader, new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.run(line == null ? "stop" : line));
    }

    public boolean run(String line) {
        if (line.equals("stop")) {
            plugin.onDisable();
            return false;
        }
        String[] words = line.split(" ");
        String action = words.length > 2 ? words[1] : "";
        try {
            if (words.length > 1 && words[1].startsWith("/")) {
                dispatch(player(words[0]), line.substring(line.indexOf('/') + 1));
            } else if (action.equals("break")) {
                fire(new BlockBreakEvent(new Block(Material.valueOf(words[2])), player(words[0]), words.length > 3));
            } else if (action.equals("kill")) {
                fire(new EntityDeathEvent(new LivingEntity(EntityType.valueOf(words[2]), player(words[0]))));
            } else if (action.equals("click")) {
                Player player = player(words[0]);
                InventoryClickEvent click = new InventoryClickEvent(player, player.openInventory, Integer.parseInt(words[2]));
                fire(click);
                if (click.isCancelled()) {
                    player.sendMessage("(click cancelled)");
                }
            } else {
                dispatch(console, line);
            }
        } catch (Exception e) {
            out.println("[Error] " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
        return true;
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** Runs a plugin's command, or the console's op and gamemode; others are only printed. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0]);
        if (command != null) {
            command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } else if (sender == console && words[0].equals("op")) {
            player(words[1]).op = true;
            console.sendMessage("Made " + words[1] + " a server operator");
        } else if (sender == console && words[0].equals("gamemode")) {
            player(words[2]).gameMode = GameMode.valueOf(words[1].toUpperCase());
            console.sendMessage("Set " + words[2] + "'s game mode to " + words[1]);
        } else {
            sender.sendMessage("ran /" + commandLine);
        }
    }

    /**
     * Returns the server itself, whereas Bukkit hands out a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * The owning plugin is ignored here, while Bukkit records it with each handler.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void fire(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
