package net.minecraft;

/**
 * Stand-in for Minecraft's BlockPos: a placeholder.
 */
public class class_2338 {
}
