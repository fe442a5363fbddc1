/*
 * Tags entities that came from normal or trial spawners and later decides, from those tags and the
 * current Config, whether to block their XP and item drops. Spawn handling goes through
 * markSpawnerMob or markTrialSpawnerMob, and the blocking checks go through shouldBlockXp and
 * shouldBlockItemDrops. All of these read settings via config(), which reloads the file whenever
 * its modification time changes. config and configLastModified are static state shared by the
 * synchronized config() and reloadConfig(), and NoXpSpawnerCommands uses the latter for a forced
 * reload.
 */
package com.dorrelor.noxpspawner;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_3730;

public final class NoXpSpawner implements ModInitializer {
    public static final String MOD_ID = "no_xp_spawner";
    public static final String NORMAL_SPAWNER_TAG_KEY = MOD_ID + ":normal_spawner";
    public static final String TRIAL_SPAWNER_TAG_KEY = MOD_ID + ":trial_spawner";

    private static Config config;
    /**
     * -1 means unknown or missing, which also matches what readConfigLastModified returns when no
     * file exists.
     */
    private static long configLastModified = -1L;

    public enum SpawnerType {
        NORMAL, TRIAL, NONE
    }

    @Override
    public void onInitialize() {
        config = Config.load();
        configLastModified = readConfigLastModified();
        Log.info("No Xp Spawner loaded. normalSpawner=" + config.normalSpawner().enabled()
                + ", trialSpawner=" + config.trialSpawner().enabled()
                + ", debug=" + config.debug());
        NoXpSpawnerCommands.register();
    }

    /**
     * Checks the file's timestamp on every call, and synchronized keeps config and
     * configLastModified consistent across threads.
     */
    public static synchronized Config config() {
        // Auto-refresh the config when config/noxpspawner/config.yml changes.
        // This means editing and saving the file is enough; no restart or command needed.
        long currentLastModified = readConfigLastModified();
        // Reloads on first use or on any timestamp difference, including a deleted file (-1),
        // which Config.load then recreates.
        if (config == null || currentLastModified != configLastModified) {
            config = Config.load();
            // The timestamp is read after load because load may have just created or migrated the
            // file; recording the older time would trigger a second reload.
            configLastModified = readConfigLastModified();
            if (config.debug()) {
                Log.info("Config loaded/reloaded. normalSpawner=" + config.normalSpawner().enabled()
                        + ", trialSpawner=" + config.trialSpawner().enabled()
                        + ", debug=" + config.debug());
            }
        }
        return config;
    }

    /**
     * Reloads regardless of timestamp. Config.load already turns IOException into defaults, so
     * this returns false only when some other exception escapes.
     */
    public static synchronized boolean reloadConfig() {
        try {
            config = Config.load();
            configLastModified = readConfigLastModified();
            Log.info("Config reloaded. normalSpawner=" + config.normalSpawner().enabled()
                    + ", trialSpawner=" + config.trialSpawner().enabled()
                    + ", debug=" + config.debug());
            return true;
        } catch (Exception e) {
            Log.warn("Failed to reload config. " + e.getMessage());
            return false;
        }
    }

    private static long readConfigLastModified() {
        try {
            if (!Files.exists(Config.configFile())) {
                return -1L;
            }
            return Files.getLastModifiedTime(Config.configFile()).toMillis();
        } catch (IOException e) {
            Log.warn("Failed to read config timestamp. " + e.getMessage());
            return -1L;
        }
    }

    /**
     * Only the two spawner reasons lead to a key being passed to method_5780; any other reason
     * returns early, with no debug output.
     */
    public static void markSpawnerMob(class_1297 entity, class_3730 spawnReason) {
        SpawnerType type = typeFromSpawnReason(spawnReason);
        if (type == SpawnerType.NORMAL) {
            entity.method_5780(NORMAL_SPAWNER_TAG_KEY);
        } else if (type == SpawnerType.TRIAL) {
            entity.method_5780(TRIAL_SPAWNER_TAG_KEY);
        } else {
            return;
        }

        if (config().debug()) {
            Log.info("Marked " + type.name().toLowerCase() + " spawner mob: " + entity.method_5864().toString()
                    + " uuid=" + entity.method_5845()
                    + " spawnReason=" + spawnReason);
        }
    }

    /**
     * Marks an entity spawned by trial spawner logic, independent of its spawn reason.
     */
    public static void markTrialSpawnerMob(class_1297 entity) {
        entity.method_5780(TRIAL_SPAWNER_TAG_KEY);
        if (config().debug()) {
            Log.info("Marked trial spawner mob by TrialSpawnerLogic: " + entity.method_5864().toString()
                    + " uuid=" + entity.method_5845());
        }
    }

    public static SpawnerType typeFromSpawnReason(class_3730 spawnReason) {
        if (spawnReason == class_3730.field_16469) return SpawnerType.NORMAL;
        if (spawnReason == class_3730.field_47245) return SpawnerType.TRIAL;
        return SpawnerType.NONE;
    }

    /**
     * The trial key is checked first, so an entity carrying both keys counts as TRIAL.
     */
    public static SpawnerType spawnerTypeOf(class_1297 entity) {
        if (entity.method_5752().contains(TRIAL_SPAWNER_TAG_KEY)) return SpawnerType.TRIAL;
        if (entity.method_5752().contains(NORMAL_SPAWNER_TAG_KEY)) return SpawnerType.NORMAL;
        return SpawnerType.NONE;
    }

    /**
     * Returns true only when the entity carries a spawner key and that type's settings are both
     * enabled and disableXp; settings are fetched at call time, so file edits apply without a
     * restart.
     */
    public static boolean shouldBlockXp(class_1297 entity, class_1282 source) {
        Config.SpawnerSettings settings = settingsFor(entity);
        return settings != null && settings.enabled() && settings.disableXp();
    }

    public static boolean shouldBlockItemDrops(class_1297 entity, class_1282 source) {
        Config.SpawnerSettings settings = settingsFor(entity);
        return settings != null && settings.enabled() && settings.disableItemDrops();
    }

    /**
     * Returns null for untagged entities, which both shouldBlock methods treat as no blocking.
     */
    private static Config.SpawnerSettings settingsFor(class_1297 entity) {
        return switch (spawnerTypeOf(entity)) {
            case NORMAL -> config().normalSpawner();
            case TRIAL -> config().trialSpawner();
            case NONE -> null;
        };
    }
}
