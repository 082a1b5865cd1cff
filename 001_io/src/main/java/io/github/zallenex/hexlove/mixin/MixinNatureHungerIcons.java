package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.client.NatureHudIcons;

import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Swaps the hunger HUD's icon atlas to match the player's Nature. Icons with
 * a v coordinate of 27..35 are drawn from NatureHudIcons' atlas; every other
 * icon keeps vanilla's. If the redirect misses (require = 0), the meter is
 * simply unchanged.
 */
@Mixin(class_329.class)
public abstract class MixinNatureHungerIcons {

    /**
     * This redirects every method_25302 call in method_1760, not only food icons. The v test below
     * decides which calls change.
     */
    @Redirect(method = "method_1760(Lnet/minecraft/class_332;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_25302(Lnet/minecraft/class_2960;IIIIII)V"),
            require = 0)
    private void hexlove$rebindFoodAtlas(class_332 graphics, class_2960 vanilla,
                                         int x, int y, int u, int v, int width, int height) {
        class_2960 atlas = vanilla;
        // Only v from 27 to 35 inclusive is swapped. The u, position and size values are kept, so
        // the replacement atlas is read at the same coordinates.
        if (v >= 27 && v <= 35) atlas = NatureHudIcons.currentFoodAtlas(vanilla);
        graphics.method_25302(atlas, x, y, u, v, width, height);
    }
}
