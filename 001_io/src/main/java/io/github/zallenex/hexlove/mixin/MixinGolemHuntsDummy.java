package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.entity.MagicalDummyEntity;

import net.minecraft.class_1308;
import net.minecraft.class_1439;
import net.minecraft.class_1473;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Iron golems and snow golems also hunt the magical dummy once their goals are registered. */
@Mixin({class_1439.class, class_1473.class})
public abstract class MixinGolemHuntsDummy {

    // Runs after method_5959's own registrations in both golem classes and passes the golem as
    // class_1308.
    @Inject(method = "method_5959()V", at = @At("TAIL"))
    private void hexlove$huntHostileDummy(CallbackInfo ci) {
        MagicalDummyEntity.huntedBy((class_1308) (Object) this);
    }
}
