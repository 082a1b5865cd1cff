/*
 * Mixin invokers that let other code call two methods of the nested class class_1621$class_1625
 * directly.
 */
package io.github.zallenex.hexlove.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "net/minecraft/class_1621$class_1625")
public interface MixinSlimeMoveControl {
    @Invoker("method_7165")
    void hexloveSetDirection(float yaw, boolean jump);

    @Invoker("method_7164")
    void hexloveSetWantedMovement(double speed);
}
