// Stand-in for Mojang's blaze3d RenderSystem: keeps the render state it is given, draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static boolean blend;
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};
    private static Supplier<class_5944> shader;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Does nothing in this stub, unlike blaze3d, which sets standard alpha blending.
     */
    public static void defaultBlendFunc() {}

    public static void setShader(Supplier<class_5944> supplier) { shader = supplier; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }
}
