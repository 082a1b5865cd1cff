/*
 * At the tail of ItemCreativeUnlocker's method_7861, hands the consumer to
 * HexloveAdvancements.grantAll. The returned stack is read nowhere and left unchanged.
 */
package io.github.zallenex.hexlove.mixin;

import at.petrak.hexcasting.common.items.magic.ItemCreativeUnlocker;

import io.github.zallenex.hexlove.advancement.HexloveAdvancements;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Grants Hexlove's advancements when a server player finishes using the creative unlocker. */
@Mixin(ItemCreativeUnlocker.class)
public abstract class MixinCreativeUnlockerAdvancements {

    @Inject(method = "method_7861(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1309;)Lnet/minecraft/class_1799;",
            at = @At("TAIL"))
    private void hexlove$grantAllAdvancements(class_1799 stack, class_1937 level, class_1309 consumer,
                                              CallbackInfoReturnable<class_1799> cir) {
        // A level with field_9236 set skips the grant. So does a consumer that is not a
        // class_3222, such as any other class_1309 finishing the use.
        if (level.field_9236 || !(consumer instanceof class_3222 player)) return;
        HexloveAdvancements.grantAll(player);
    }
}
