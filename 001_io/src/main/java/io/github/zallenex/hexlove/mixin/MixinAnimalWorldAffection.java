/*
 * Rewards a server player through WorldAffection.onAnimalFed when they give an adult class_1429
 * food it accepts. The HEAD hook of method_5992 records whether the held stack qualified. The
 * RETURN hook reads that flag together with the interaction's result, then clears it.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.worldsoul.WorldAffection;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1429;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1429.class)
public abstract class MixinAnimalWorldAffection {

    /**
     * Per-animal flag carried from the HEAD hook to the RETURN hook of a single method_5992 call.
     */
    @Unique
    private boolean hexlove$heldAdultAnimalFood;

    @Inject(method = "method_5992(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("HEAD"))
    private void hexlove$rememberAnimalFood(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        class_1429 animal = (class_1429) (Object) this;
        // Evaluated before the original body runs, so the test sees the held stack and the
        // animal's method_6109() state as they were when the interaction began.
        hexlove$heldAdultAnimalFood = !animal.method_6109() && animal.method_6481(player.method_5998(hand));
    }

    @Inject(method = "method_5992(Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;", at = @At("RETURN"))
    private void hexlove$rewardAcceptedFood(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Rewards only when all three hold: the flag is set, the returned class_1269 passes
        // method_23665(), and the player is a class_3222.
        if (hexlove$heldAdultAnimalFood && cir.getReturnValue().method_23665() && (Object) player instanceof class_3222 serverPlayer) {
            WorldAffection.onAnimalFed(serverPlayer);
        }
        // Clearing here keeps a true value from carrying over into the next interaction.
        hexlove$heldAdultAnimalFood = false;
    }
}
