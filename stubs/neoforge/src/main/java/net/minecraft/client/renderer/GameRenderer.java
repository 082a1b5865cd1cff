// Stand-in for Minecraft's GameRenderer: owns the main camera and names the core shaders.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    /**
     * Fixed records here; Minecraft's getters return shaders compiled when resources load.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_COLOR_TEX = new ShaderInstance("position_color_tex");
    private static final ShaderInstance RENDERTYPE_EYES = new ShaderInstance("rendertype_eyes");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance getPositionColorShader() { return POSITION_COLOR; }
    public static ShaderInstance getPositionColorTexShader() { return POSITION_COLOR_TEX; }
    public static ShaderInstance getRendertypeEyesShader() { return RENDERTYPE_EYES; }

    public Camera getMainCamera() { return mainCamera; }
}
