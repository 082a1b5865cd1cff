// Stand-in for Minecraft's Mth (intermediary class_3532): math helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}
    /**
     * Exact Math.sin and Math.cos here; Minecraft reads a lookup table, so its results differ
     * slightly.
     */
    public static float method_15374(float a) { return (float) Math.sin(a); }
    public static float method_15362(float a) { return (float) Math.cos(a); }
    public static int method_15340(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float method_15363(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static int method_15375(float v) { return (int) Math.floor(v); }
    public static float method_15379(float v) { return Math.abs(v); }
    public static float method_15393(float deg) { float d = deg % 360f; if (d >= 180f) d -= 360f; if (d < -180f) d += 360f; return d; }
    public static double method_16436(double t, double a, double b) { return a + t * (b - a); }
    public static float method_16439(float t, float a, float b) { return a + t * (b - a); }
}
