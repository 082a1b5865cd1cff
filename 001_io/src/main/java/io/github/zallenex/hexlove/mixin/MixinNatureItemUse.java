/*
 * Gates class_1799's method_7913 at its head. NatureHooks.blocksHexItemForHumiliated can fail the
 * use first. After that, NatureHooks.dietVerdict returns FORBIDDEN, which fails, or CHEWABLE,
 * which starts using the hand when method_7332(false) holds and fails otherwise.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.DietVerdict;
import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the Nature diet rules when a player uses an item: forbidden items
 * fail, chewable items start being eaten if the player can eat. Everything
 * else continues to vanilla behaviour.
 */
@Mixin(class_1799.class)
public abstract class MixinNatureItemUse {

    @Inject(method = "method_7913(Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1271;",
            at = @At("HEAD"), cancellable = true)
    private void hexlove$natureDietGate(class_1937 level, class_1657 player, class_1268 hand,
                                        CallbackInfoReturnable<class_1271<class_1799>> cir) {
        class_1799 stack = (class_1799) (Object) this;

        // Humiliated players can't use hex items.
        if (NatureHooks.blocksHexItemForHumiliated(player, stack)) {
            // method_22431 wraps the unchanged stack as the result, and returning here skips the
            // diet check entirely.
            cir.setReturnValue(class_1271.method_22431(stack));
            return;
        }

        DietVerdict verdict = NatureHooks.dietVerdict(player, stack);
        // A null verdict sets no return value, so vanilla's method_7913 runs.
        if (verdict == null) return;
        // Verdicts without a case here also set nothing and fall through to vanilla.
        switch (verdict) {
            case FORBIDDEN -> cir.setReturnValue(class_1271.method_22431(stack));
            case CHEWABLE -> {
                if (player.method_7332(false)) {
                    // Calling method_6019 before returning means MixinNatureStartUsing's veto on
                    // method_6019 applies to this start as well.
                    player.method_6019(hand);
                    cir.setReturnValue(class_1271.method_22428(stack));
                } else {
                    cir.setReturnValue(class_1271.method_22431(stack));
                }
            }
        }
    }
}
