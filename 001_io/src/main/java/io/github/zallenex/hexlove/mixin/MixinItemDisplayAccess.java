/*
 * Invoker interface: casting a class_8113.class_8122 instance to it lets callers run its
 * method_48896 with a class_811 transform.
 */
package io.github.zallenex.hexlove.mixin;

import net.minecraft.class_811;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the item display's transform setter (method_48896).
 */
@Mixin(class_8113.class_8122.class)
public interface MixinItemDisplayAccess {

    @Invoker("method_48896")
    void hexloveSetItemTransform(class_811 transform);
}
