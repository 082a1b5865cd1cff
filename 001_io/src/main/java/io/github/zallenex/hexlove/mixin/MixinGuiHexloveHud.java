package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.client.HexloveHud;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the Hexlove HUD right before the chat overlay is drawn. The
 * injection is optional (require = 0), so a missed target only skips the HUD.
 */
@Mixin(class_329.class)
public abstract class MixinGuiHexloveHud {

    /**
     * Injecting at the INVOKE of method_1805 runs the HUD draw inside method_1753 just before that
     * call. Anything that call draws therefore lands on top of the HUD.
     */
    @Inject(
            method = "method_1753(Lnet/minecraft/class_332;F)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_338;method_1805(Lnet/minecraft/class_332;III)V"),
            require = 0)
    private void hexlove$renderBeforeChat(class_332 graphics, float partialTick, CallbackInfo ci) {
        HexloveHud.render(graphics);
    }
}
