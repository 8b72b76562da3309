package de.pelveno.simplemissions;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the plugin's jobs on the stand-in server, with the lines a user types. */
class SimpleMissionsTest {
    /**
     * The reload test shows this comes from config.yml's prefix key, yet it stays after missions()
     * drops that key.
     */
    static final String PREFIX = "§8[§6Missionen§8] §r";
    static final String LINE = "§8" + "▬".repeat(20);

    @TempDir
    File plugins;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Building the Server enables the plugin, which writes config.yml and an empty
        // playerdata.yml.
        server = new Server(getClass().getClassLoader(), plugins, new PrintStream(out, true, UTF_8));
    }

    String run(String... lines) {
        // Clearing first leaves only what these lines printed.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(UTF_8);
    }

    Path file(String name) {
        return new File(plugins, "SimpleMissions/" + name).toPath();
    }

    void missions(String missions) throws IOException {
        // Replaces the whole config.yml, so each entry must sit two spaces under missions.
        Files.writeString(file("config.yml"), "missions:\n" + missions);
        run("mission reload");
    }

    void assertData(String progress) throws IOException {
        // Missions never advanced do not appear, and the UUID derives from the name p.
        assertEquals("players:\n  " + server.player("p").getUniqueId() + ":\n" + progress, Files.readString(file("playerdata.yml")));
    }

    @Test
    void enableWritesTheDefaultConfigOnlyWhereNoneIsThere() throws Exception {
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8), Files.readString(file("config.yml")));
        assertEquals("", Files.readString(file("playerdata.yml")));
        Files.writeString(file("config.yml"), "prefix: '>'");
        start();
        assertEquals("prefix: '>'", Files.readString(file("config.yml")));
    }

    @Test
    void menuShowsTheFirstFourMissions() throws Exception {
        missions("  a: {name: A, icon: NONE, type: BLOCK_BREAK, target: STONE, amount: 8}\n  b: {name: B, icon: STONE}\n"
                + "  c: {name: C, amount: 1}\n  d: {name: D, amount: 1}\n  e: {name: E, amount: 1}\n");
        // 3/8 is 3.75 of ten bar cells, shown as three filled and seven empty.
        String menu = run("p break STONE", "p break STONE", "p break STONE", "p /mission gui");
        assertTrue(menu.startsWith("[p] (opens §0» §2§lYour missions)\n"));
        // Mission a's icon NONE is no material and shows as PAPER.
        assertTrue(menu.contains("[p]   10: PAPER '§eA' [" + LINE + ", §eStatus: §fIn progress, §7Progress: §a▮▮▮§7▮▮▮▮▮▮▮ §b3/8, "
                + LINE + ", §eLeft-click for details]\n[p]   11: GRAY"));
        // b has no amount, so it is completed from the start and shows the book, not its STONE
        // icon.
        assertTrue(menu.contains("[p]   12: ENCHANTED_BOOK '§aB' [" + LINE + ", §a✔ Mission completed!, " + LINE + "]\n"));
        assertTrue(menu.contains("[p]   16: PAPER '§eD'"));
        assertFalse(menu.contains("§eE"));
    }

    @Test
    void clickShowsTheMissionAndClosesTheMenu() throws Exception {
        missions("  a: {name: A, description: [one, '&7two']}\n  b: {name: B}\n  c: {name: C}\n  d: {name: D}\n  e: {name: E}\n");
        run("p /mission");
        assertEquals("[p] \n[p] " + PREFIX + "§6Mission: A\n[p] §8" + "-".repeat(32) + "\n[p] one\n[p] §7two\n[p] §8" + "-".repeat(32)
                + "\n[p] \n[p] (closes the inventory)\n[p] (sound ENTITY_VILLAGER_YES)\n[p] (click cancelled)\n", run("p click 10"));
        run("p /mission");
        assertEquals("[p] (click cancelled)\n", run("p click 18"));
        assertEquals("[p] (click cancelled)\n", run("p click 28"));
        assertTrue(run("p click 12").contains("[p] §7Complete the mission!\n"));
        // In another inventory, here a plain chest, the click is left alone and nothing prints.
        server.player("p").openInventory = new Inventory(9, "Chest");
        assertEquals("", run("p click 0"));
    }

    @Test
    void infoShowsTheVersionAndAuthorLink() {
        assertEquals("[p] \n[p] " + PREFIX + "§6SimpleMissions v1.0\n[p] §7A simple system for missions.\n[p] \n"
                + "[p] §7Created by: §eJonas K. (click OPEN_URL https://plugin-author.example)\n[p] \n", run("p /mission info"));
    }

    @Test
    void reloadReadsTheConfigForOperatorsAndTheConsole() throws Exception {
        Files.writeString(file("config.yml"), "prefix: '>'");
        assertEquals("[p] " + PREFIX + "§cYou do not have permission to do that.\n", run("p /mission reload"));
        // The first line is the op confirmation, and the reply already carries the '>' prefix
        // written above.
        assertEquals("[p] >§aConfig reloaded!\n[p] (sound BLOCK_NOTE_BLOCK_PLING)\n", run("op p", "p /mission reload").split("\n", 2)[1]);
        // The console's reload reply has no prefix or colour, and gui is refused to it.
        assertEquals("[Console] Config reloaded!\n[Console] >This command is primarily for players.\n", run("mission reload", "mission gui"));
    }

    @Test
    void unknownSubcommandListsTheValidOnes() {
        assertEquals("[p] " + PREFIX + "§cUnknown command. Use /mission, /mission info, or /mission reload.\n", run("p /mission foo"));
    }

    @Test
    void breakingTargetBlocksCountsOutsideCreativeMode() throws Exception {
        // Lowercase stone still matches, and b is a MOB_KILL mission, so it ignores blocks.
        missions("  a: {type: BLOCK_BREAK, target: stone, amount: 9}\n  b: {type: MOB_KILL, target: STONE, amount: 9}\n");
        // Only the first break counts: DIRT misses, the third arrives cancelled, and the last is
        // in creative mode.
        run("p break STONE", "p break DIRT", "p break STONE cancelled", "gamemode creative p", "p break STONE");
        assertData("    a: 1\n");
    }

    @Test
    void killsCountMobsOfTheTargetAndEveryPlayer() throws Exception {
        missions("  z: {type: MOB_KILL, target: ZOMBIE, amount: 9}\n  p: {type: MOB_KILL, target: PLAYER, amount: 9}\n"
                + "  k: {type: PLAYER_KILL, target: COW, amount: 9}\n");
        // k counts both player kills whatever its target, while p, a MOB_KILL mission, ignores
        // player deaths.
        run("p kill ZOMBIE", "p kill COW", "p kill PLAYER", "p kill PLAYER");
        // A death with no killer counts for nobody.
        server.fire(new EntityDeathEvent(new LivingEntity(EntityType.ZOMBIE, null)));
        assertData("    z: 1\n    k: 2\n");
    }

    @Test
    void completingRunsTheRewardsOnce() throws Exception {
        missions("  a: {name: '&cA', type: BLOCK_BREAK, target: STONE, amount: 2, rewards: ['give %player% diamond', 'say hi']}\n");
        assertEquals("", run("p break STONE"));
        // %player% becomes the name and the rewards run as console commands, which the stub just
        // prints.
        assertEquals("[Console] ran /give p diamond\n[Console] ran /say hi\n[p] \n[p] " + PREFIX + "§a★ MISSION COMPLETED ★\n[p] "
                + PREFIX + "§7You have §e§cA§7 erledigt!\n[p] (sound UI_TOAST_CHALLENGE_COMPLETE)\n", run("p break STONE"));
        // Once complete, breaks print nothing and the count stays at the amount.
        assertEquals("", run("p break STONE"));
        assertData("    a: 2\n");
    }

    @Test
    void progressStaysAfterStopAndStart() throws Exception {
        // onDisable must save the kill so that the next Server shows 1/3 under the default config.
        run("p kill PLAYER", "stop");
        start();
        assertTrue(run("p /mission").contains("§b1/3"));
    }
}
