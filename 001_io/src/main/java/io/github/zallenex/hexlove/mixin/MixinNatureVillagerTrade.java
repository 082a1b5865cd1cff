/*
 * Cancels class_1646's method_5992 before it runs, returning field_5814, whenever
 * NatureHooks.blocksFerociousTrade reports true for the interacting player.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1646;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Ferocious villagers will not trade. */
@Mixin(class_1646.class)
public abstract class MixinNatureVillagerTrade {

    /**
     * Injected at HEAD and cancellable, so setting a return value skips the whole original body.
     */
    @Inject(method = "method_5992(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;",
            at = @At("HEAD"), cancellable = true)
    private void hexlove$blockFerociousTrade(class_1657 player, class_1268 hand,
                                             CallbackInfoReturnable<class_1269> cir) {
        // Any throwable from the hook is swallowed, and the original method then runs as usual.
        try {
            if (NatureHooks.blocksFerociousTrade(player)) {
                cir.setReturnValue(class_1269.field_5814);
            }
        } catch (Throwable ignored) {}
    }
}
