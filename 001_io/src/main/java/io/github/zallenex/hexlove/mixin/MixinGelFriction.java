/*
 * Redirects the block friction read in class_1309's method_6091. An entity with gel under it,
 * according to MoltenTrail.hasGelUnder, uses 0.985 instead of the block's value. The redirect has
 * priority 1100 and is optional through require = 0.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.spell.cast.MoltenTrail;

import net.minecraft.class_1309;
import net.minecraft.class_2248;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** Gel under a living entity replaces the block's friction while it travels. */
@Mixin(value = class_1309.class, priority = 1100)
public abstract class MixinGelFriction {

    @Redirect(method = "method_6091(Lnet/minecraft/class_243;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2248;method_9499()F"),
            require = 0)
    private float hexlove$gelFriction(class_2248 self) {
        class_1309 thiz = (class_1309) (Object) this;
        // Under gel every block gives the same 0.985, whatever method_9499() would return. Without
        // gel, the block's own value is returned.
        if (MoltenTrail.hasGelUnder(thiz)) return 0.985F;
        return self.method_9499();
    }
}
