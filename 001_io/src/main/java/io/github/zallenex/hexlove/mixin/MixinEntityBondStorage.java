/*
 * Gives every class_1297 a lazily created BondData through the BondHolder interface. The data is
 * saved inside the entity's tag under the key "hexlove:bonds". Saving appends that entry at the
 * return of method_5647, and loading reads it back at the tail of method_5651 when the key is
 * present.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.bond.BondData;
import io.github.zallenex.hexlove.bond.BondHolder;

import net.minecraft.class_1297;
import net.minecraft.class_2487;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class MixinEntityBondStorage implements BondHolder {

    /**
     * Stays null until hexloveBonds() is first called or a saved tag is loaded, so entities that
     * never touch bonds carry no BondData.
     */
    @Unique private BondData hexlove$bonds = null;

    @Override
    @NotNull
    public BondData hexloveBonds() {
        // Creates the data on first access, so callers always get a non-null instance, even for
        // entities that never had bonds.
        if (hexlove$bonds == null) hexlove$bonds = new BondData();
        return hexlove$bonds;
    }

    @Override
    public boolean hexloveHasBonds() {
        // Reads the field directly instead of calling hexloveBonds(), so asking whether bonds
        // exist never allocates.
        return hexlove$bonds != null && !hexlove$bonds.isEmpty();
    }

    @Inject(method = "method_5647(Lnet/minecraft/class_2487;)Lnet/minecraft/class_2487;", at = @At("RETURN"))
    private void hexlove$save(class_2487 tag, CallbackInfoReturnable<class_2487> cir) {
        // Skipping empty data means an entity whose bonds are all gone saves with no
        // "hexlove:bonds" key.
        if (hexlove$bonds == null || hexlove$bonds.isEmpty()) return;
        cir.getReturnValue().method_10566("hexlove:bonds", hexlove$bonds.save());
    }

    @Inject(method = "method_5651(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void hexlove$load(class_2487 tag, CallbackInfo ci) {
        // With the key absent, any existing BondData is left as it is. With it present, the tag is
        // loaded into the instance from hexloveBonds().
        if (!tag.method_10545("hexlove:bonds")) return;
        hexloveBonds().load(tag.method_10562("hexlove:bonds"));
    }
}
