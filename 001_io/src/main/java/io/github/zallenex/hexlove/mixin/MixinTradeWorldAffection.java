/*
 * After class_1727's method_7667 completes, calls WorldAffection.onVillagerTrade for the player
 * once per call, and only when it is a class_3222.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.worldsoul.WorldAffection;

import net.minecraft.class_1657;
import net.minecraft.class_1727;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Reports a villager trade taken by a server player to WorldAffection. */
@Mixin(class_1727.class)
public abstract class MixinTradeWorldAffection {

    /**
     * TAIL placement means the report follows the original body; any class_1657 that is not a
     * class_3222 is skipped without a report.
     */
    @Inject(method = "method_7667(Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;)V",
            at = @At("TAIL"))
    private void hexlove$rewardTrade(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (player instanceof class_3222 sp) {
            WorldAffection.onVillagerTrade(sp);
        }
    }
}
