/*
 * Invoker interface for four methods of class_8113.class_8123; casting an instance to it lets code
 * call them directly.
 */
package io.github.zallenex.hexlove.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the text display entity's text setters. */
@Mixin(class_8113.class_8123.class)
public interface MixinTextDisplayAccess {
    @Invoker("method_48911")
    void hexloveSetText(class_2561 text);

    @Invoker("method_48908")
    void hexloveSetLineWidth(int width);

    @Invoker("method_48910")
    void hexloveSetBackgroundColor(int color);

    /**
     * Opacity is passed as a byte, matching the parameter of method_48909.
     */
    @Invoker("method_48909")
    void hexloveSetTextOpacity(byte opacity);
}
