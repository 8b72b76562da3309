/*
 * Tracks per-player mission progress on a Bukkit server: missions under the config's "missions"
 * section count block breaks, mob kills or player kills, and the counts are stored per player UUID
 * in playerdata.yml. onEnable has to run first, because it loads the prefix, opens the data file
 * and registers the listener and the /mission executor. The event handlers call addProgress, which
 * writes and saves the count and runs reward commands once the required amount is reached.
 * /mission opens a 27-slot chest view built from the config, and the click handler maps slots back
 * to mission keys by repeating the same slot walk.
 */
package de.pelveno.simplemissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object acts as plugin, event listener and command executor, and registers itself for both
 * roles in onEnable.
 */
public class SimpleMissions extends JavaPlugin implements Listener, CommandExecutor {

    private File playerDataFile;
    /**
     * In-memory copy of playerdata.yml, keyed "players.<uuid>.<missionKey>" to an int count; it is
     * saved after every change and again on disable.
     */
    private FileConfiguration playerData;
    /**
     * Color-translated only in loadConfigValues, so a changed prefix shows up after a reload.
     */
    private String prefix;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only if none exists yet, so edits on the server are kept.
        saveDefaultConfig();
        // Must run before any command is handled, since prefix stays null until then.
        loadConfigValues();
        createPlayerDataFile();
        
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("mission").setExecutor(this);

        getLogger().info("SimpleMissions has been successfully activated!");
    }

    @Override
    public void onDisable() {
        savePlayerData();
    }

    private void loadConfigValues() {
        // Rereads config.yml from disk; missions and the GUI title are read through getConfig on
        // each use, so they follow a reload too, while playerData is left untouched.
        reloadConfig();
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix", "&8[&6Missionen&8] &r"));
    }

    private void createPlayerDataFile() {
        playerDataFile = new File(getDataFolder(), "playerdata.yml");
        // The parent folder may not exist on first start, so it is created before the empty file.
        if (!playerDataFile.exists()) {
            playerDataFile.getParentFile().mkdirs();
            try {
                playerDataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Loaded only here, once per enable.
        playerData = YamlConfiguration.loadConfiguration(playerDataFile);
    }

    private void savePlayerData() {
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players (console, command blocks) can only reload, with no
        // permission check.
        if (!(sender instanceof Player player)) {
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                loadConfigValues();
                sender.sendMessage("Config reloaded!");
            } else {
                sender.sendMessage(prefix + "This command is primarily for players.");
            }
            return true;
        }

        // No argument, or "gui", opens the mission view.
        if (args.length == 0 || args[0].equalsIgnoreCase("gui")) {
            openMissionGUI(player);
            return true;
        }

        if (args[0].equalsIgnoreCase("info")) {
            sendInfoMessage(player);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            // Either the admin permission or operator status allows a reload.
            if (player.hasPermission("simplemissions.admin") || player.isOp()) {
                loadConfigValues();
                player.sendMessage(prefix + ChatColor.GREEN + "Config reloaded!");
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
            } else {
                player.sendMessage(prefix + ChatColor.RED + "You do not have permission to do that.");
            }
            return true;
        }

        player.sendMessage(prefix + ChatColor.RED + "Unknown command. Use /mission, /mission info, or /mission reload.");
        return true;
    }

    private void sendInfoMessage(Player player) {
        player.sendMessage("");
        player.sendMessage(prefix + ChatColor.GOLD + "SimpleMissions v" + getDescription().getVersion());
        player.sendMessage(ChatColor.GRAY + "A simple system for missions.");
        player.sendMessage("");
        
        TextComponent authorMsg = new TextComponent(ChatColor.GRAY + "Created by: ");
        TextComponent name = new TextComponent(ChatColor.YELLOW + "Jonas K.");
        
        name.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://plugin-author.example"));
        name.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(ChatColor.AQUA + "Click to open the website.")));
        
        authorMsg.addExtra(name);
        player.spigot().sendMessage(authorMsg);
        player.sendMessage("");
    }

    private void openMissionGUI(Player player) {
        // Three rows of nine: slots 0-8 top, 9-17 middle, 18-26 bottom.
        int size = 27;
        // Must match the title computed in onInventoryClick exactly, because that handler
        // recognizes this view by its title alone.
        String guiTitle = ChatColor.translateAlternateColorCodes('&', getConfig().getString("gui_title", "&0» &2&lYour missions"));
        Inventory gui = Bukkit.createInventory(null, size, guiTitle);

        ConfigurationSection missions = getConfig().getConfigurationSection("missions");

        // The pane gets a single-space name so hovering shows no item name; the same stack fills
        // all 27 slots and missions then overwrite their slots.
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta fillerMeta = filler.getItemMeta();
        if (fillerMeta != null) {
            fillerMeta.setDisplayName(" ");
            filler.setItemMeta(fillerMeta);
        }
        for (int i = 0; i < size; i++) {
            gui.setItem(i, filler);
        }

        if (missions != null) {
            // Missions go into every second slot of the middle row (10, 12, 14, 16).
            int slot = 10;
            
            // getKeys(false) yields only the direct mission keys in config order, and that order
            // decides each mission's slot.
            for (String missionKey : missions.getKeys(false)) {
                // Slots go 10, 12, 14, 16; the fifth key would get 18 and stops the loop, so at
                // most four missions appear.
                if (slot > 17) break;

                String name = missions.getString(missionKey + ".name");
                String materialName = missions.getString(missionKey + ".icon", "PAPER");
                // A missing amount reads as 0, and since progress starts at 0 such a mission shows
                // as completed at once.
                int amountNeeded = missions.getInt(missionKey + ".amount");
                
                int progress = getProgress(player.getUniqueId(), missionKey);
                // A mission counts as done once the stored count reaches the amount, e.g. 5 of 5.
                boolean completed = progress >= amountNeeded;

                // matchMaterial looks the name up; unknown names fall back to paper.
                Material mat = Material.matchMaterial(materialName);
                if (mat == null) mat = Material.PAPER;

                // Completed missions always show an enchanted book, whatever icon is configured.
                ItemStack item = new ItemStack(completed ? Material.ENCHANTED_BOOK : mat);
                ItemMeta meta = item.getItemMeta();
                
                if (meta != null) {
                    // The green or yellow code is prepended before translation, so '&' codes
                    // inside the configured name still apply.
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', (completed ? "&a" : "&e") + name));
                    
                    List<String> lore = new ArrayList<>();
                    
                    lore.add(ChatColor.DARK_GRAY + "▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
                    
                    if (completed) {
                        lore.add(ChatColor.GREEN + "✔ Mission completed!");
                    } else {
                        lore.add(ChatColor.YELLOW + "Status: " + ChatColor.WHITE + "In progress");
                        String bar = createProgressBar(progress, amountNeeded);
                        lore.add(ChatColor.GRAY + "Progress: " + bar + " " + ChatColor.AQUA + progress + "/" + amountNeeded);
                    }
                    
                    lore.add(ChatColor.DARK_GRAY + "▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
                    // The hint is only added to unfinished missions, although a click on any
                    // mission slot sends the details.
                    if (!completed) {
                        lore.add(ChatColor.YELLOW + "Left-click for details");
                    }

                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }

                gui.setItem(slot, item);
                slot += 2;
            }
        }

        player.openInventory(gui);
    }
    
    /**
     * Builds ten segments, green for done and gray for the rest; e.g. 7 of 20 gives 0.35, so 3
     * green and 7 gray.
     */
    private String createProgressBar(int current, int total) {
        int bars = 10;
        // The float cast matters: int division would give 0 for any count below the total.
        float percent = (float) current / total;
        // Clamped so an overshooting count never draws more than ten segments.
        if (percent > 1.0f) percent = 1.0f;
        
        // The cast truncates, so 3.5 segments become 3.
        int progressBars = (int) (bars * percent);
        int leftOver = bars - progressBars;

        StringBuilder sb = new StringBuilder();
        sb.append(ChatColor.GREEN);
        for (int i = 0; i < progressBars; i++) sb.append("▮");
        sb.append(ChatColor.GRAY);
        for (int i = 0; i < leftOver; i++) sb.append("▮");
        
        return sb.toString();
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String guiTitle = ChatColor.translateAlternateColorCodes('&', getConfig().getString("gui_title", "&0» &2&lYour missions"));
        // Any open view whose title equals the configured one is treated as the mission view.
        if (!event.getView().getTitle().equals(guiTitle)) return;

        // Cancelling comes before the other checks so filler panes cannot be taken out either.
        event.setCancelled(true);
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) return;
        if (!(event.getWhoClicked() instanceof Player)) return;

        Player player = (Player) event.getWhoClicked();
        // Raw slots 0-26 are the top inventory's own indices; clicks in the player's inventory
        // have higher raw slots and match no mission.
        int clickedSlot = event.getRawSlot();
        
        ConfigurationSection missions = getConfig().getConfigurationSection("missions");
        if (missions == null) return;

        // Walks the keys in the same order and steps as openMissionGUI to find which mission sits
        // in the clicked slot.
        int currentSlot = 10;
        for (String missionKey : missions.getKeys(false)) {
            // Missions after the fourth are not shown, so their slots hold fillers.
            if (currentSlot > 17) break;
            if (currentSlot == clickedSlot) {
                sendMissionDescription(player, missionKey);
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_YES, 1f, 1f);
                break;
            }
            currentSlot += 2;
        }
    }

    private void sendMissionDescription(Player player, String missionKey) {
        String name = getConfig().getString("missions." + missionKey + ".name");
        List<String> description = getConfig().getStringList("missions." + missionKey + ".description");
        
        player.sendMessage("");
        player.sendMessage(prefix + ChatColor.GOLD + "Mission: " + ChatColor.translateAlternateColorCodes('&', name));
        player.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
        
        // Missions without a description get a generic line instead.
        if (description.isEmpty()) {
            player.sendMessage(ChatColor.GRAY + "Complete the mission!");
        } else {
            for (String line : description) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
            }
        }
        
        player.sendMessage(ChatColor.DARK_GRAY + "--------------------------------");
        player.sendMessage("");
    }

    private int getProgress(UUID uuid, String missionKey) {
        // Players with no stored entry count as 0.
        return playerData.getInt("players." + uuid.toString() + "." + missionKey, 0);
    }

    private void addProgress(Player player, String missionKey, int amount) {
        UUID uuid = player.getUniqueId();
        int current = getProgress(uuid, missionKey);
        int needed = getConfig().getInt("missions." + missionKey + ".amount");

        // Finished missions are skipped, so rewards run only once per player and mission.
        if (current >= needed) return;

        int newProgress = current + amount;
        playerData.set("players." + uuid.toString() + "." + missionKey, newProgress);
        // The whole file is written to disk on every counted event.
        savePlayerData();

        // Only the call that reaches the amount completes the mission; later calls stop at the
        // check above.
        if (newProgress >= needed) {
            completeMission(player, missionKey);
        }
    }

    private void completeMission(Player player, String missionKey) {
        // Each reward is a console command with %player% replaced by the player's name, e.g. "give
        // %player% diamond 1".
        List<String> commands = getConfig().getStringList("missions." + missionKey + ".rewards");
        for (String cmd : commands) {
            String finalCmd = cmd.replace("%player%", player.getName());
            // Commands run as the console sender, so they do not depend on the player's own
            // permissions.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCmd);
        }

        player.sendMessage("");
        player.sendMessage(prefix + ChatColor.GREEN + "★ MISSION COMPLETED ★");
        player.sendMessage(prefix + ChatColor.GRAY + "You have " + ChatColor.YELLOW + ChatColor.translateAlternateColorCodes('&', getConfig().getString("missions." + missionKey + ".name")) + ChatColor.GRAY + " erledigt!");
        player.playSound(player.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // A break that another plugin cancelled never counts.
        if (event.isCancelled()) return;
        Player p = event.getPlayer();
        ConfigurationSection missions = getConfig().getConfigurationSection("missions");
        if (missions == null) return;
        // Breaks in creative mode are not counted; the mode is compared by its enum name.
        if (p.getGameMode().toString().equals("CREATIVE")) return;

        for (String key : missions.getKeys(false)) {
            String type = missions.getString(key + ".type");
            // The type is matched case-insensitively, and the target against the material name, so
            // "stone" matches STONE.
            if ("BLOCK_BREAK".equalsIgnoreCase(type)) {
                String target = missions.getString(key + ".target");
                if (event.getBlock().getType().name().equalsIgnoreCase(target)) {
                    // One break can advance several missions that share a target.
                    addProgress(p, key, 1);
                }
            }
        }
    }

    @EventHandler
    public void onEntityKill(EntityDeathEvent event) {
        // getKiller is null unless a player did the killing, so environmental deaths count for
        // nothing.
        Player killer = event.getEntity().getKiller();
        if (killer == null) return;

        ConfigurationSection missions = getConfig().getConfigurationSection("missions");
        if (missions == null) return;

        EntityType entityType = event.getEntityType();
        // Player victims count only toward PLAYER_KILL, all other entities only toward MOB_KILL.
        boolean isPlayerVictim = (entityType == EntityType.PLAYER);

        for (String key : missions.getKeys(false)) {
            String type = missions.getString(key + ".type");
            String target = missions.getString(key + ".target");

            if ("MOB_KILL".equalsIgnoreCase(type) && !isPlayerVictim) {
                if (entityType.name().equalsIgnoreCase(target)) {
                    addProgress(killer, key, 1);
                }
            }
            // PLAYER_KILL missions ignore the target key, so any player kill counts.
            if ("PLAYER_KILL".equalsIgnoreCase(type) && isPlayerVictim) {
                addProgress(killer, key, 1);
            }
        }
    }
}
