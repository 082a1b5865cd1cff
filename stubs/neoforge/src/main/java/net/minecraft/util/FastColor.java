// Stand-in for Minecraft's FastColor: packing ARGB colours.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {}

    public static final class ARGB32 {
        private ARGB32() {}

        public static int alpha(int c) { return c >>> 24; }
        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
        public static int colorFromFloat(float a, float r, float g, float b) { return color((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255)); }
    }
}
