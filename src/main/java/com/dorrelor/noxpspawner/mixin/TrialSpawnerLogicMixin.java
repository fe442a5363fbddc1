/*
 * After trySpawnMob on class_8963 returns, takes the UUID it reports, passes it to method_14190 on
 * the world, and hands any entity obtained to NoXpSpawner.markTrialSpawnerMob.
 */
package com.dorrelor.noxpspawner.mixin;

import com.dorrelor.noxpspawner.NoXpSpawner;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_8963;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_8963.class)
public abstract class TrialSpawnerLogicMixin {

    @Inject(method = "trySpawnMob", at = @At("RETURN"))
    private void noXpSpawner$markTrialSpawnerMob(class_3218 world, class_2338 pos, CallbackInfoReturnable<Optional<UUID>> cir) {
        Optional<UUID> uuid = cir.getReturnValue();

        // An empty result carries no UUID, so there is nothing to resolve or mark.
        if (uuid.isEmpty()) return;

        class_1297 entity = world.method_14190(uuid.get());

        // A null result from method_14190 is skipped rather than passed on.
        if (entity != null) {
            NoXpSpawner.markTrialSpawnerMob(entity);
        }
    }
}
