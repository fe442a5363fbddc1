/*
 * Reads per-spawner-type reward settings from a YAML-style text file, using a small line-based
 * parser. load creates the folder and a default file when either is missing. If the file lacks
 * either section header, load backs it up, rewrites it in the current layout and reads it again.
 * Each value then comes from nestedBool or bool, with a fallback for a missing or unparsable key.
 * Any IOException makes load return built-in defaults instead of throwing.
 */
package com.dorrelor.noxpspawner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Immutable snapshot of all settings; NoXpSpawner replaces the whole instance on each reload
 * rather than changing fields.
 */
public record Config(
        SpawnerSettings normalSpawner,
        SpawnerSettings trialSpawner,
        boolean debug
) {
    /**
     * Resolves to <config dir>/noxpspawner/config.yml; NoXpSpawner also calls this to read the
     * file's modification time.
     */
    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("noxpspawner").resolve("config.yml");
    }

    /**
     * disableXp and disableItemDrops take effect only while enabled is true, because NoXpSpawner
     * requires all of them together.
     */
    public record SpawnerSettings(
            boolean enabled,
            boolean disableXp,
            boolean disableItemDrops
    ) {
    }

    /**
     * Arguments mean XP blocked and drops allowed for both types, with debug off, matching the
     * fallbacks used in load and in its IOException branch.
     */
    private static final String DEFAULT_CONFIG = defaultConfig(true, false, true, false, false);

    /**
     * The %s slots are filled in parameter order: normal XP, normal drops, trial XP, trial drops,
     * debug. Both enabled lines are always written as true, so a migrated file enables both types.
     */
    private static String defaultConfig(boolean normalDisableXp, boolean normalDisableItemDrops, boolean trialDisableXp, boolean trialDisableItemDrops, boolean debug) {
        return """
        # ============================================================
        # No Xp Spawner Config
        # ============================================================
        # This mod controls rewards from mobs spawned by normal spawners
        # and trial spawners separately.
        #
        # Natural mobs and spawn egg mobs are NOT affected.
        # Config changes are checked again when a controlled mob dies.
        # You can also reload the config with:
        #   /nxs reload
        #   /noxpspawner reload
        #
        # enabled:
        #   true  = enable reward control for this spawner type
        #   false = ignore this spawner type completely
        #
        # disable_xp:
        #   true  = remove vanilla XP from mobs spawned by this spawner type
        #   false = allow vanilla XP as usual
        #
        # disable_item_drops:
        #   true  = remove normal item drops from mobs spawned by this spawner type
        #   false = allow normal item drops as usual
        #
        # Default behavior:
        #   XP is disabled for both spawner types.
        #   Item drops are allowed for both spawner types.
        # ============================================================

        normal_spawner:
          # Normal Minecraft mob spawners.
          enabled: true
          disable_xp: %s
          disable_item_drops: %s

        trial_spawner:
          # Minecraft 1.21+ trial spawners.
          enabled: true
          disable_xp: %s
          disable_item_drops: %s

        # Debug mode prints extra information to the console/log.
        # Keep this false unless you are testing behavior.
        debug: %s
        """.formatted(normalDisableXp, normalDisableItemDrops, trialDisableXp, trialDisableItemDrops, debug);
    }

    public static Config load() {
        Path configFile = configFile();
        Path configDir = configFile.getParent();

        try {
            // The directory must exist before writeString or copy can create files inside it.
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            if (!Files.exists(configFile)) {
                Files.writeString(configFile, DEFAULT_CONFIG, StandardCharsets.UTF_8);
                Log.info("Created config: " + configFile);
            }

            String yaml = Files.readString(configFile, StandardCharsets.UTF_8);
            // The re-read after migration is needed so parsing below sees the rewritten sections
            // rather than the old top-level keys.
            if (needsMigrationToV110(yaml)) {
                migrateOldConfig(configFile, yaml);
                yaml = Files.readString(configFile, StandardCharsets.UTF_8);
            }

            // A key that is absent or holds an unrecognised value gets the fallback shown, e.g.
            // "disable_xp: maybe" under normal_spawner yields true.
            return new Config(
                    new SpawnerSettings(
                            nestedBool(yaml, "normal_spawner", "enabled", true),
                            nestedBool(yaml, "normal_spawner", "disable_xp", true),
                            nestedBool(yaml, "normal_spawner", "disable_item_drops", false)
                    ),
                    new SpawnerSettings(
                            nestedBool(yaml, "trial_spawner", "enabled", true),
                            nestedBool(yaml, "trial_spawner", "disable_xp", true),
                            nestedBool(yaml, "trial_spawner", "disable_item_drops", false)
                    ),
                    bool(yaml, "debug", false)
            );
        } catch (IOException e) {
            // Reached for failures in creating, writing, reading, backing up or migrating; the
            // returned values equal the built-in defaults.
            Log.warn("Failed to load config. Using defaults. " + e.getMessage());
            SpawnerSettings defaults = new SpawnerSettings(true, true, false);
            return new Config(defaults, defaults, false);
        }
    }

    /**
     * Returns true when either header is absent, so a current-format file with one section deleted
     * is also rewritten, and only the other section's values are kept as old top-level keys.
     */
    private static boolean needsMigrationToV110(String yaml) {
        // Older configs used top-level keys only:
        //   disable_xp_from_spawner_mobs
        //   disable_item_drops_from_spawner_mobs
        // The current format uses separate normal_spawner / trial_spawner blocks.
        // When an old file is detected, keep the user's old values as the starting point,
        // write a backup, and generate a config in the current format.
        return !(yaml.contains("normal_spawner:") && yaml.contains("trial_spawner:"));
    }

    /**
     * Old single values seed both spawner types, and missing old keys fall back to XP blocked,
     * drops allowed and debug off.
     */
    private static void migrateOldConfig(Path configFile, String oldYaml) throws IOException {
        boolean oldDisableXp = bool(oldYaml, "disable_xp_from_spawner_mobs", true);
        boolean oldDisableItemDrops = bool(oldYaml, "disable_item_drops_from_spawner_mobs", false);
        boolean oldDebug = bool(oldYaml, "debug", false);

        // Second-resolution name; if a backup with the same name already exists, Files.copy throws
        // and load falls back to defaults.
        String timestamp = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").format(LocalDateTime.now());
        Path backup = configFile.resolveSibling("config-backup-" + timestamp + ".yml");
        Files.copy(configFile, backup);

        // Overwrites the original only after the backup copy succeeded.
        Files.writeString(configFile,
                defaultConfig(oldDisableXp, oldDisableItemDrops, oldDisableXp, oldDisableItemDrops, oldDebug),
                StandardCharsets.UTF_8);
        Log.info("Migrated config to current format. Backup: " + backup);
    }

    /**
     * Scans every line, indented or not, and returns the value of the first whose trimmed text
     * starts with key followed by a colon; e.g. "debug: On" gives true.
     */
    private static boolean bool(String yaml, String key, boolean fallback) {
        for (String rawLine : yaml.split("\\R")) {
            String line = stripComment(rawLine).trim();
            if (line.startsWith(key + ":")) {
                return parseBoolean(line.substring((key + ":").length()).trim(), fallback);
            }
        }
        return fallback;
    }

    /**
     * Walks lines while tracking whether it is inside the section. For "normal_spawner:" at indent
     * 0 followed by "  disable_xp: no" at indent 2, the key line is inside, so the result is
     * false.
     */
    private static boolean nestedBool(String yaml, String section, String key, boolean fallback) {
        boolean inSection = false;
        int sectionIndent = -1;

        for (String rawLine : yaml.split("\\R")) {
            String noComment = stripComment(rawLine);
            String trimmed = noComment.trim();
            // Blank and comment-only lines are skipped so they neither end a section nor affect
            // indentation tracking.
            if (trimmed.isEmpty()) {
                continue;
            }

            int indent = countLeadingSpaces(noComment);
            // Records the header's indent; a later header with the same name starts the section
            // again, but the first matching key still wins.
            if (trimmed.equals(section + ":")) {
                inSection = true;
                sectionIndent = indent;
                continue;
            }

            // Any non-blank line indented no deeper than the header ends the section, so a key at
            // top level or in the next section is not taken.
            if (inSection && indent <= sectionIndent) {
                inSection = false;
            }

            if (inSection && trimmed.startsWith(key + ":")) {
                return parseBoolean(trimmed.substring((key + ":").length()).trim(), fallback);
            }
        }

        return fallback;
    }

    /**
     * Cuts at the first '#', wherever it appears in the line.
     */
    private static String stripComment(String line) {
        int index = line.indexOf('#');
        return index >= 0 ? line.substring(0, index) : line;
    }

    /**
     * Only space characters count; the count stops at the first other character, including a tab.
     */
    private static int countLeadingSpaces(String line) {
        int count = 0;
        while (count < line.length() && line.charAt(count) == ' ') {
            count++;
        }
        return count;
    }

    /**
     * Case-insensitive via Locale.ROOT, so "YES", "On" and "false" all parse; anything else,
     * including an empty value, returns fallback.
     */
    private static boolean parseBoolean(String value, boolean fallback) {
        String normalized = value.toLowerCase(Locale.ROOT);
        if (normalized.equals("true") || normalized.equals("yes") || normalized.equals("on")) {
            return true;
        }
        if (normalized.equals("false") || normalized.equals("no") || normalized.equals("off")) {
            return false;
        }
        return fallback;
    }
}
