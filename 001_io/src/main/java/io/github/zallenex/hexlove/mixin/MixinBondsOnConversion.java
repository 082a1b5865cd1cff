/*
 * Copies Hexlove bond data from a class_1308 to the entity it converts into, at the return of
 * method_29243. The bonds travel as a saved class_2487 tag that is loaded into the new entity's
 * BondData. BondStore then reapplies behaviour, and a hollow bond is resynced. Anything thrown
 * inside the copy is caught and logged with both type names, so a failed copy does not reach the
 * conversion's caller.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.Hexlove;
import io.github.zallenex.hexlove.bond.BondHolder;
import io.github.zallenex.hexlove.bond.BondStore;
import io.github.zallenex.hexlove.networking.HollowSync;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class MixinBondsOnConversion {

    @Inject(method = "method_29243(Lnet/minecraft/class_1299;Z)Lnet/minecraft/class_1308;",
            at = @At("RETURN"))
    private void hexlove$carryBonds(class_1299<?> targetType, boolean transferInventory,
            CallbackInfoReturnable<class_1308> cir) {
        class_1308 converted = cir.getReturnValue();
        // A null result means no converted entity exists, so there is nothing to copy onto.
        if (converted == null) return;
        class_1308 self = (class_1308) (Object) this;
        try {
            BondHolder src = (BondHolder) self;
            BondHolder dst = (BondHolder) converted;
            // An entity without bonds skips the tag round-trip.
            if (!src.hexloveHasBonds()) return;
            class_2487 tag = src.hexloveBonds().save();
            // An empty saved tag is not loaded, which leaves the target's BondData as it was.
            if (tag.method_33133()) return;
            dst.hexloveBonds().load(tag);
            // Runs after load, so restoreBehavior works from the copied bonds on the converted
            // entity.
            BondStore.INSTANCE.restoreBehavior(converted);
            if (dst.hexloveBonds().getHollow() != null) {
                // With a hollow bond present, the converted entity gets method_5803(true), and
                // HollowSync pushes the state out.
                converted.method_5803(true);
                HollowSync.INSTANCE.sync(converted, true);
            }
        } catch (Throwable t) {
            Hexlove.LOGGER.error("Failed to carry bonds across conversion {} -> {}",
                    self.method_5864().method_5897().getString(),
                    targetType.method_5897().getString(), t);
        }
    }
}
