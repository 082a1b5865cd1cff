package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.nature.NatureHooks;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * After a player finishes eating on the server, passes the stack and the
 * player's food data to NatureHooks.
 */
@Mixin(class_1657.class)
public abstract class MixinNaturePlayerEat {

    /** One of what is being eaten, taken before eating shrinks the stack (the last item leaves it empty). */
    @Unique private class_1799 hexlove$eaten = class_1799.field_8037;

    @Inject(method = "method_18866(Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;)Lnet/minecraft/class_1799;",
            at = @At("HEAD"))
    private void hexlove$takeEaten(class_1937 level, class_1799 stack, CallbackInfoReturnable<class_1799> cir) {
        hexlove$eaten = stack.method_46651(1);
    }

    /**
     * A RETURN injection runs after the method body, so anything it changed in the food data is
     * visible to NatureHooks. The hook is skipped when level.field_9236 is true.
     */
    @Inject(method = "method_18866(Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;)Lnet/minecraft/class_1799;",
            at = @At("RETURN"))
    private void hexlove$eatBonus(class_1937 level, class_1799 stack,
                                  CallbackInfoReturnable<class_1799> cir) {
        class_1657 player = (class_1657) (Object) this;
        if (!level.field_9236) {
            NatureHooks.onPlayerEat(player, hexlove$eaten, player.method_7344());
        }
    }
}
