// Stand-in for Minecraft's LightTexture (intermediary class_765): packs block and sky light, and each frame takes the
// gamma option that brightens the lightmap.
package net.minecraft;

public class class_765 {
    /** The gamma the lightmap was brightened by at the last update. */
    public double gamma;

    public static int method_23687(int block, int sky) { return block << 4 | sky << 20; }

    public static int method_24186(int packed) { return (packed >> 4) & 0xF; }

    public static int method_24187(int packed) { return (packed >> 20) & 0xF; }

    /** The frame's update: reads the gamma option. */
    public void method_3313(float partialTick) {
        gamma = class_310.method_1551().field_1690.gamma.method_41753();
    }
}
