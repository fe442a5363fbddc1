package com.dorrelor.noxpspawner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrelor.noxpspawner.Config.SpawnerSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_8963;
import net.minecraft.server.StandInServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs in target/game with the stand-in loader as Java agent, so the mod's mixins are woven into
 * the Minecraft stand-ins as the stand-in server loads them.
 */
class NoXpSpawnerTest {
    private static final Path CONFIG = Path.of("config", "noxpspawner", "config.yml").toAbsolutePath();
    /**
     * Flags are in the order enabled, disable_xp, disable_item_drops, as parsingRules shows, so
     * the defaults keep a spawner type on, block its XP and keep its item drops.
     */
    private static final SpawnerSettings DEFAULTS = new SpawnerSettings(true, true, false);
    private static final class_3218 WORLD = new class_3218();
    private static StandInServer server;
    private static String startLog;
    private static String startConfig;
    /**
     * Milliseconds; writeConfig adds 1000 before each write, so the first write is stamped
     * 1_000_000_001_000 and each later one a second after the one before.
     */
    private static long modified = 1_000_000_000_000L;

    @BeforeAll
    static void start() throws Exception {
        // With no config file at start the mod has to write its default one; clearing the whole
        // directory also drops backups from earlier runs that backup() could otherwise find.
        deleteTree(CONFIG.getParent());
        startLog = logged(() -> server = new StandInServer());
        startConfig = Files.readString(CONFIG);
    }

    @Test
    void startWritesTheDefaultConfigAndLogs() throws IOException {
        assertTrue(startLog.contains("[No Xp Spawner] No Xp Spawner loaded."));
        assertTrue(startConfig.startsWith("# ====="));
        writeConfig(startConfig);
        assertEquals(new Config(DEFAULTS, DEFAULTS, false), Config.load());
    }

    @Test
    void reloadCommandsNeedPermissionLevelTwo() {
        // Slash lines run at level 4 and player lines at level 0; the dispatcher here hides a node
        // whose requirement fails, so the player gets the same message as for a command that does
        // not exist.
        assertEquals("No Xp Spawner config reloaded.\n", server.run("/nxs reload"));
        assertEquals("No Xp Spawner config reloaded.\n", server.run("/noxpspawner reload"));
        assertEquals("Unknown or incomplete command: nxs reload\n", server.run("player /nxs reload"));
    }

    @Test
    void spawnReasonsMarkOnlySpawnerMobs() {
        assertEquals(Set.of(NoXpSpawner.NORMAL_SPAWNER_TAG_KEY), spawn(class_3730.field_16469).method_5752());
        assertEquals(Set.of(NoXpSpawner.TRIAL_SPAWNER_TAG_KEY), spawn(class_3730.field_47245).method_5752());
        assertEquals(Set.of(), spawn(class_3730.field_16459).method_5752());
        assertEquals(Set.of(), spawn(class_3730.field_16465).method_5752());
    }

    @Test
    void defaultConfigRemovesXpFromSpawnerMobsOnly() throws IOException {
        Files.deleteIfExists(CONFIG);
        assertDrops(List.of("rotten_flesh"), 0, killed(spawn(class_3730.field_16469)));
        assertDrops(List.of("rotten_flesh"), 5, killed(spawn(class_3730.field_16459)));
        // The trial spawner class here adds its mob to WORLD without calling initialize, so this
        // tag cannot come from initialize; the mob is fetched back by the returned UUID.
        class_1309 trialMob = (class_1309) WORLD.method_14190(new class_8963().trySpawnMob(WORLD, null).orElseThrow());
        assertEquals(Set.of(NoXpSpawner.TRIAL_SPAWNER_TAG_KEY), trialMob.method_5752());
        assertDrops(List.of("rotten_flesh"), 0, killed(trialMob));
    }

    @Test
    void savedChangesSwitchEachSpawnerTypeOnItsOwn() throws IOException {
        // Missing keys take defaults: normal stays enabled with XP blocked, so its zombie drops
        // nothing and 0 XP, while the disabled trial type leaves the loot and 5 XP.
        writeConfig("normal_spawner:\n  disable_item_drops: true\ntrial_spawner:\n  enabled: false\n");
        assertDrops(List.of(), 0, killed(spawn(class_3730.field_16469)));
        assertDrops(List.of("rotten_flesh"), 5, killed(spawn(class_3730.field_47245)));
        writeConfig("normal_spawner:\n  enabled: false\n  disable_item_drops: true\ntrial_spawner:\n  disable_item_drops: true\n");
        assertDrops(List.of("rotten_flesh"), 5, killed(spawn(class_3730.field_16469)));
        assertDrops(List.of(), 0, killed(spawn(class_3730.field_47245)));
    }

    @Test
    void parsingRules() throws IOException {
        // Values match without regard to case: maybe is unknown and leaves enabled at true, No
        // gives false, and ON with its trailing comment dropped gives true, so normal is (true,
        // false, true).
        writeConfig("""
                normal_spawner:
                  enabled: maybe
                  disable_xp: No
                  disable_item_drops: ON # drops off
                trial_spawner:
                  enabled: oFF
                  disable_item_drops: Yes
                debug: TRUE
                """);
        // Trial: oFF gives false, disable_xp is absent so it stays true, and Yes gives true;
        // debug: TRUE turns debug on.
        assertEquals(new Config(new SpawnerSettings(true, false, true), new SpawnerSettings(false, true, true), true), Config.load());
    }

    @Test
    void unreadableConfigGivesDefaults() throws Exception {
        // A directory at the config path cannot be read as a file; defaults are still expected,
        // and the finally removes it so later tests can write the file.
        Files.deleteIfExists(CONFIG);
        Files.createDirectory(CONFIG);
        try {
            assertEquals(new Config(DEFAULTS, DEFAULTS, false), Config.load());
        } finally {
            Files.delete(CONFIG);
        }
    }

    @Test
    void oldConfigIsBackedUpAndMigrated() throws IOException {
        // An empty file must still give default behaviour and must leave a backup, since backup()
        // throws when none matches; deleting it leaves the next backup as the only match.
        writeConfig("");
        assertDrops(List.of("rotten_flesh"), 0, killed(spawn(class_3730.field_16469)));
        Files.delete(backup());
        // Old two-key layout: false keeps XP and yes drops items, so the trial zombie below is
        // expected to drop no loot and 5 XP.
        String old = "disable_xp_from_spawner_mobs: false\ndisable_item_drops_from_spawner_mobs: yes\n";
        writeConfig(old);
        assertDrops(List.of(), 5, killed(spawn(class_3730.field_47245)));
        SpawnerSettings migrated = new SpawnerSettings(true, false, true);
        assertEquals(new Config(migrated, migrated, false), Config.load());
        assertEquals(old, Files.readString(backup()));
    }

    @Test
    void debugLogsMarkingBlockingAndReloads() throws Exception {
        writeConfig("normal_spawner:\n  disable_item_drops: true\ntrial_spawner:\ndebug: yes\n");
        String log = logged(() -> killed(spawn(class_3730.field_16469)));
        for (String line : List.of("Config loaded/reloaded.", "Marked normal spawner mob: entity.minecraft.zombie", "Blocked XP: entity.minecraft.zombie", "Blocked item drops: entity.minecraft.zombie")) {
            assertTrue(log.contains("[No Xp Spawner] " + line), line);
        }
    }

    private static class_1308 spawn(class_3730 reason) {
        class_1308 mob = new class_1308(class_1299.field_6051);
        mob.initialize(WORLD, null, reason, null);
        return mob;
    }

    private static class_1309 killed(class_1309 mob) {
        mob.onDeath(null);
        return mob;
    }

    private static Path backup() throws IOException {
        try (Stream<Path> files = Files.list(CONFIG.getParent())) {
            return files.filter(file -> file.getFileName().toString().matches("config-backup-\\d{8}-\\d{6}\\.yml")).findFirst().orElseThrow();
        }
    }

    private static void assertDrops(List<String> loot, int xp, class_1309 mob) {
        assertEquals(loot, mob.droppedLoot);
        assertEquals(xp, mob.droppedXp);
    }

    /**
     * Sets the modification time too: a quick rewrite can keep the old one.
     */
    private static void writeConfig(String yaml) throws IOException {
        Files.writeString(CONFIG, yaml);
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(modified += 1000));
    }

    /**
     * Runnable cannot throw checked exceptions, and the server constructor throws
     * ReflectiveOperationException.
     */
    private interface Action {
        void run() throws Exception;
    }

    private static String logged(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts each path after its parent, so files are deleted before their
            // directory; toList collects the walk before any delete.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        }
    }
}
