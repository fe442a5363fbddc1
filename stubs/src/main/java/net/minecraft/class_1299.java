package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft's EntityType: a name, the XP its mobs carry and the items of its loot
 * table.
 */
public record class_1299(String name, int experience, List<String> loot) {
    // ZOMBIE
    public static final class_1299 field_6051 = new class_1299("zombie", 5, List.of("rotten_flesh"));

    @Override
    public String toString() {
        return "entity.minecraft." + name;
    }
}
