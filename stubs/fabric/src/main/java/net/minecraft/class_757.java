// Stand-in for Minecraft's GameRenderer (intermediary class_757): owns the main camera, which follows
// the player's eyes.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX = new class_5944("position_tex");
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() { return camera; }

    public static class_5944 method_34542() { return POSITION_TEX; }

    /** Moves the camera to the entity's eyes. */
    void follow(class_1297 entity) {
        camera.setup(entity.method_33571(), entity.method_36454(), entity.method_36455());
    }
}
