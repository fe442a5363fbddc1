package net.minecraft;

/**
 * Stand-in for Minecraft's EntityData: a placeholder.
 */
public class class_1315 {
}
