// Stand-in for Minecraft's LightTexture (intermediary class_765): packs block and sky light.
package net.minecraft;

public class class_765 {
    public static int method_23687(int block, int sky) { return block << 4 | sky << 20; }

    public static int method_24186(int packed) { return (packed >> 4) & 0xF; }

    public static int method_24187(int packed) { return (packed >> 20) & 0xF; }
}
