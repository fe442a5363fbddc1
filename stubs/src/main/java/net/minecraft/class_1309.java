package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's LivingEntity: on death it drops its loot, then its XP; what it dropped
 * is kept in droppedLoot and droppedXp.
 */
public class class_1309 extends class_1297 {
    public final List<String> droppedLoot = new ArrayList<>();
    public int droppedXp;

    public class_1309(class_1299 type) {
        super(type);
    }

    public void onDeath(class_1282 damageSource) {
        dropLoot(damageSource, false);
        droppedXp += getXpToDrop();
    }

    protected void dropLoot(class_1282 damageSource, boolean causedByPlayer) {
        droppedLoot.addAll(method_5864().loot());
    }

    protected int getXpToDrop() {
        return 0;
    }
}
