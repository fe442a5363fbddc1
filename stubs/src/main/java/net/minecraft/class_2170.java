/*
 * Only literal is imitated here; Minecraft's CommandManager also builds argument nodes and holds
 * the server's dispatcher.
 */
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/**
 * Stand-in for Minecraft's CommandManager.
 */
public class class_2170 {
    // literal
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }
}
