package net.minecraft;

/**
 * Stand-in for Minecraft's DamageSource: a placeholder.
 */
public class class_1282 {
}
