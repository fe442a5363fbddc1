package net.minecraft;

/**
 * Stand-in for Minecraft's LocalDifficulty: a placeholder.
 */
public class class_1266 {
}
