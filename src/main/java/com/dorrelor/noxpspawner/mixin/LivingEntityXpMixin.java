/*
 * Runs at the start of onDeath on class_1309 and, for class_1308 instances that
 * NoXpSpawner.shouldBlockXp selects, sets their experiencePoints field to zero through
 * MobEntityAccessor. The death handling itself is never cancelled.
 */
package com.dorrelor.noxpspawner.mixin;

import com.dorrelor.noxpspawner.Log;
import com.dorrelor.noxpspawner.NoXpSpawner;

import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityXpMixin {

    @Inject(method = "onDeath", at = @At("HEAD"))
    private void noXpSpawner$removeXp(class_1282 damageSource, CallbackInfo ci) {
        // Only class_1308 instances have the experiencePoints field that the accessor writes, so
        // other entities are left untouched.
        if (!((Object) this instanceof class_1308 mob)) return;

        if (NoXpSpawner.shouldBlockXp(mob, damageSource)) {
            if (NoXpSpawner.config().debug()) {
                Log.info("Blocked XP: " + mob.method_5864().toString() + " uuid=" + mob.method_5845());
            }
            // Zero the mob's XP before death so no orbs are dropped
            ((MobEntityAccessor) mob).noXpSpawner$setExperiencePoints(0);
        }
    }
}
