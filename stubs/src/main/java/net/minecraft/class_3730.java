package net.minecraft;

/**
 * Stand-in for Minecraft's SpawnReason.
 */
public enum class_3730 {
    // NATURAL
    field_16459,
    // SPAWNER
    field_16469,
    // SPAWN_EGG
    field_16465,
    // TRIAL_SPAWNER
    field_47245
}
