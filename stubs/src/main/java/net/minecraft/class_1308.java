package net.minecraft;

/**
 * Stand-in for Minecraft's MobEntity: its death XP comes from experiencePoints.
 */
public class class_1308 extends class_1309 {
    protected int experiencePoints;

    public class_1308(class_1299 type) {
        super(type);
        experiencePoints = type.experience();
    }

    /**
     * Does nothing here; Minecraft's also sets follow range and handedness.
     */
    public class_1315 initialize(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        return entityData;
    }

    @Override
    protected int getXpToDrop() {
        return experiencePoints;
    }
}
