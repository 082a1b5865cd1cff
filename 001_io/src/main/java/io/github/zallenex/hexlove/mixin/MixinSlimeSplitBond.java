/*
 * Runs BondGate.inheritOnSplit on the slime each time method_5650 returns, whatever removal reason
 * was given.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.BondGate;

import net.minecraft.class_1297;
import net.minecraft.class_1621;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Passes a removed slime's bond on to the pieces it splits into. */
@Mixin(class_1621.class)
public abstract class MixinSlimeSplitBond {

    /**
     * At RETURN the hook runs only after the original body has finished.
     */
    @Inject(method = "method_5650(Lnet/minecraft/class_1297$class_5529;)V", at = @At("RETURN"))
    private void hexlove$passBondToPieces(class_1297.class_5529 reason, CallbackInfo ci) {
        // The double cast through Object is the usual Mixin way to view the mixin instance as its
        // target class.
        BondGate.inheritOnSplit((class_1621) (Object) this);
    }
}
