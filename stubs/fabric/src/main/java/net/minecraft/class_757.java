// Stand-in for Minecraft's GameRenderer (intermediary class_757): owns the main camera, which follows the player's
// eyes, the light texture and the first-person hands; each frame updates the light texture and computes the field of
// view, then draws the hands.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");
    private final class_4184 camera = new class_4184();
    public final class_765 lightTexture = new class_765();
    private final class_759 itemInHandRenderer;
    /** The field of view the last frame drew the level with. */
    public double fov;

    class_757(class_310 minecraft) { itemInHandRenderer = new class_759(minecraft); }

    public class_4184 method_19418() { return camera; }

    public static class_5944 method_34542() { return POSITION_TEX; }

    /** Moves the camera to the entity's eyes. */
    void follow(class_1297 entity) {
        camera.setup(entity.method_33571(), entity.method_36454(), entity.method_36455());
    }

    /** The field of view in degrees: 70, the stand-in has no FOV option nor effects that change it. */
    public double method_3196(class_4184 camera, float partialTick, boolean changingFov) { return 70.0; }

    /** The level's part of a frame as the player sees it: the light texture, the field of view, then the player's hands. */
    void render(float partialTick, class_4597 buffers, class_746 player) {
        lightTexture.method_3313(partialTick);
        fov = method_3196(camera, partialTick, true);
        itemInHandRenderer.renderHands(partialTick, buffers, player, class_761.method_23794(player.method_37908(), player.method_24515()));
    }
}
