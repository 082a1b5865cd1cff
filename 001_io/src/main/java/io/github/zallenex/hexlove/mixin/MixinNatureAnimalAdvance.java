/*
 * After class_1429's method_5992 returns, hands the animal, the interacting player and
 * method_23665 of the returned class_1269 to NatureHooks.onAnimalAdvance. It fires on every return
 * path and never alters the result.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1429;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * After a player interacts with an animal, passes the animal, the player and
 * whether the interaction succeeded to NatureHooks.
 */
@Mixin(class_1429.class)
public abstract class MixinNatureAnimalAdvance {

    @Inject(method = "method_5992(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;",
            at = @At("RETURN"))
    private void hexlove$advanceOnFeed(class_1657 player, class_1268 hand,
                                       CallbackInfoReturnable<class_1269> cir) {
        // The return value is only read, so NatureHooks receives both outcomes and decides what
        // each means.
        NatureHooks.onAnimalAdvance((class_1429) (Object) this, player,
                ((class_1269) cir.getReturnValue()).method_23665());
    }
}
