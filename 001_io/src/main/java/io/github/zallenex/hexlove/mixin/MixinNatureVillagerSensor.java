package io.github.zallenex.hexlove.mixin;

import com.google.common.collect.ImmutableMap;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_4150;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Villagers treat Ferocious Nature players as hostiles.
 *
 *   - method_19104(entity): also true for entities NatureHooks reports as Ferocious-hostile.
 *   - method_19105(villager, hostile): for entity types not in field_18473, the entity is
 *     close when within NatureHooks' Ferocious panic range; types in the map keep vanilla.
 *
 * Both injects are wrapped in try/catch(Throwable).
 */
@Mixin(class_4150.class)
public abstract class MixinNatureVillagerSensor {

    @Shadow
    @Final
    private static ImmutableMap<class_1299<?>, Float> field_18473; // hostile types and their panic distances

    /** Ferocious => the entity counts as hostile for the sensor. */
    @Inject(method = "method_19104(Lnet/minecraft/class_1309;)Z", at = @At("RETURN"), cancellable = true)
    private void hexlove$ferociousIsHostile(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
        try {
            // Only a vanilla false is reconsidered. A vanilla true is never overridden.
            if (Boolean.TRUE.equals(cir.getReturnValue())) return; // already hostile by vanilla
            if (NatureHooks.isFerociousHostile(entity)) cir.setReturnValue(true);
        } catch (Throwable ignored) {
        }
    }

    /** The entity came within Ferocious range => panic-inducing. */
    @Inject(method = "method_19105(Lnet/minecraft/class_1309;Lnet/minecraft/class_1309;)Z", at = @At("HEAD"), cancellable = true)
    private void hexlove$ferociousIsClose(class_1309 villager, class_1309 hostile, CallbackInfoReturnable<Boolean> cir) {
        try {
            // Types vanilla knows keep vanilla behaviour.
            if (field_18473.containsKey(hostile.method_5864())) return;
            // A range of 0 means no Ferocious Nature, so never close.
            float range = NatureHooks.ferociousPanicRange(hostile);
            // method_5858 is compared with range * range. For example, range 8 counts as close for
            // values up to 64, and a range of 0 or less is never close.
            cir.setReturnValue(range > 0 && hostile.method_5858(villager) <= range * range);
        } catch (Throwable t) {
            // On failure, report not close.
            if (!cir.isCancelled()) cir.setReturnValue(false);
        }
    }
}
