package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Minecraft's ServerWorld: it holds the entities by UUID.
 */
public class class_3218 implements class_5425 {
    public final Map<UUID, class_1297> entities = new LinkedHashMap<>();

    // spawnEntity
    public boolean method_8649(class_1297 entity) {
        entities.put(entity.method_5667(), entity);
        return true;
    }

    // getEntity
    public class_1297 method_14190(UUID uuid) {
        return entities.get(uuid);
    }
}
