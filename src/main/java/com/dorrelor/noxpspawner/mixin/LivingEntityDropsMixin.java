/*
 * Cancels the dropLoot routine of class_1309 at its start whenever
 * NoXpSpawner.shouldBlockItemDrops accepts the entity and damage source. When the debug setting is
 * on, it logs each blocked case.
 */
package com.dorrelor.noxpspawner.mixin;

import com.dorrelor.noxpspawner.Log;
import com.dorrelor.noxpspawner.NoXpSpawner;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityDropsMixin {

    @Inject(method = "dropLoot", at = @At("HEAD"), cancellable = true)
    private void noXpSpawner$removeItemDrops(class_1282 damageSource, boolean causedByPlayer, CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;

        // Returning early here leaves dropLoot to run as normal.
        if (!NoXpSpawner.shouldBlockItemDrops(self, damageSource)) return;

        if (NoXpSpawner.config().debug()) {
            Log.info("Blocked item drops: " + self.method_5864().toString() + " uuid=" + self.method_5845());
        }

        // Cancelling at HEAD skips the whole dropLoot body.
        ci.cancel();
    }
}
