// Stand-in for Blaze3D's RenderSystem: keeps the fog settings and the shader it is handed; there is no GPU.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.shaders.FogShape;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static float fogStart;
    private static float fogEnd;
    private static FogShape fogShape = FogShape.SPHERE;
    private static Supplier<ShaderInstance> shader;

    private RenderSystem() {}

    public static void setShaderFogStart(float v) { fogStart = v; }
    public static void setShaderFogEnd(float v) { fogEnd = v; }
    public static void setShaderFogShape(FogShape s) { fogShape = s; }
    /**
     * These calls, and setShaderTexture, do nothing here, where Blaze3D sets OpenGL depth-write,
     * blending and texture state.
     */
    public static void depthMask(boolean mask) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(com.mojang.blaze3d.platform.GlStateManager.SourceFactor src, com.mojang.blaze3d.platform.GlStateManager.DestFactor dst) {}
    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    public static void setShaderTexture(int unit, net.minecraft.resources.ResourceLocation texture) {}
    public static float getShaderFogStart() { return fogStart; }
    public static float getShaderFogEnd() { return fogEnd; }
}
