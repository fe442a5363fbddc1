/*
 * Hooks the start of initialize on class_1308 so that NoXpSpawner.markSpawnerMob sees each mob
 * with its class_3730 spawn reason before initialization continues.
 */
package com.dorrelor.noxpspawner.mixin;

import com.dorrelor.noxpspawner.NoXpSpawner;

import net.minecraft.class_1266;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_3730;
import net.minecraft.class_5425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class MobEntityInitializeMixin {

    @Inject(method = "initialize", at = @At("HEAD"))
    private void noXpSpawner$markSpawnerSpawnedMob(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, CallbackInfoReturnable<class_1315> cir) {
        // Every call is forwarded whatever the reason, so markSpawnerMob decides which spawn
        // reasons count.
        NoXpSpawner.markSpawnerMob((class_1308) (Object) this, spawnReason);
    }
}
