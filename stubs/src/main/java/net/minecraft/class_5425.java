package net.minecraft;

/**
 * Stand-in for Minecraft's ServerWorldAccess: a placeholder.
 */
public interface class_5425 {
}
