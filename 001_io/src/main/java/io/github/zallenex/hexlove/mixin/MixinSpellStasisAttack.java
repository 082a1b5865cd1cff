/*
 * When field_1724 is non-null and method_5715 is true, asks the ClientBridges thaw callback to
 * handle it and, on true, makes class_310's method_1536 return false without running.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.client.ClientBridges;

import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class MixinSpellStasisAttack {

    @Inject(method = "method_1536()Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void hexlove$stasisThaw(CallbackInfoReturnable<Boolean> cir) {
        class_310 mc = (class_310) (Object) this;
        class_746 player = mc.field_1724;
        if (player == null || !player.method_5715()) return;
        Boolean handled = (Boolean) ClientBridges.INSTANCE.getTrySpellThawAll().invoke(player);
        // A null or false result lets the original run; Boolean.TRUE.equals keeps a null from
        // unboxing.
        if (Boolean.TRUE.equals(handled)) cir.setReturnValue(false);
    }
}
