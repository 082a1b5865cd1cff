/*
 * Injects into class_1429's breeding routine just before the method_30771 call on the class_3218
 * level. It passes this animal and its partner first to AmethystHeartManager and then to
 * WorldAffection.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.block.AmethystHeartManager;
import io.github.zallenex.hexlove.worldsoul.WorldAffection;

import net.minecraft.class_1429;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Notifies heart blocks and world affection when two animals breed, before the baby is added. */
@Mixin(class_1429.class)
public abstract class MixinAnimalBreedingHeart {

    /**
     * The hook sits before method_30771 rather than at HEAD, so it fires only on paths through the
     * method that reach that call.
     */
    @Inject(method = "method_24650(Lnet/minecraft/class_3218;Lnet/minecraft/class_1429;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_3218;method_30771(Lnet/minecraft/class_1297;)V"))
    private void hexlove$gatherLoveMedia(class_3218 level, class_1429 partner, CallbackInfo ci) {
        // Heart blocks are notified first and world affection second. Both receive this animal and
        // the partner.
        AmethystHeartManager.onAnimalBred(level,
                (class_1429) (Object) this, partner);
        WorldAffection.onAnimalBred((class_1429) (Object) this, partner);
    }
}
