/*
 * Exposes a setter for the experiencePoints field of class_1308, which LivingEntityXpMixin calls
 * to zero XP.
 */
package com.dorrelor.noxpspawner.mixin;

import net.minecraft.class_1308;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1308.class)
public interface MobEntityAccessor {

    @Accessor("experiencePoints")
    void noXpSpawner$setExperiencePoints(int experiencePoints);
}
