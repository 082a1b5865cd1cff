/*
 * Casting a class_8113 to this interface lets callers invoke its method_48849 and method_48847
 * directly.
 */
package io.github.zallenex.hexlove.mixin;

import net.minecraft.class_4590;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@code Display}'s transformation and billboard setters. */
@Mixin(class_8113.class)
public interface MixinDisplayAccess {

    @Invoker("method_48849")
    void hexloveSetTransformation(class_4590 transformation);

    @Invoker("method_48847")
    void hexloveSetBillboard(class_8113.class_8114 billboard);
}
