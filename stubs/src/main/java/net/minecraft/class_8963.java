package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/**
 * Stand-in for Minecraft's TrialSpawnerLogic: it adds a new mob to the world without calling its
 * initialize.
 */
public class class_8963 {
    public Optional<UUID> trySpawnMob(class_3218 world, class_2338 pos) {
        class_1308 mob = new class_1308(class_1299.field_6051);
        world.method_8649(mob);
        return Optional.of(mob.method_5667());
    }
}
