package com.Cydatia.Goety.client.particles;

/**
 * The green colours of the necro (cleansing) variants of the soul effects, as RGB in [0, 1].
 */
public final class NecroVFXPalette {
    public static final float[] LIME = {0.53F, 1.0F, 0.0F};
    public static final float[] BRIGHT_HUE = {0.45F, 1.0F, 0.25F};
    public static final float[] LIME_HUE = {0.35F, 1.0F, 0.0F};
    public static final float[] GREEN_HUE = {0.04F, 0.71F, 0.02F};
    public static final float[] CHARTREUSE_HUE = {0.5F, 1.0F, 0.0F};
    public static final float[] DARK = {0.04F, 0.12F, 0.03F};
    private static final float[][] SMOKE = {{0.16F, 0.32F, 0.1F}, {0.22F, 0.4F, 0.08F}, {0.1F, 0.26F, 0.12F}, {0.28F, 0.45F, 0.15F}};

    private NecroVFXPalette() {
    }

    /** The necro counterpart of {0, k, 1}: green stays full and k adds red, towards lime. */
    public static float[] greenHue(float k) {
        return new float[]{LIME[0] * k, 1.0F, 0.0F};
    }

    public static float[] lerp(float t, float[] a, float[] b) {
        return new float[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
    }

    public static float[] smokeColour(int i) {
        return SMOKE[i];
    }

    public static int smokeColours() {
        return SMOKE.length;
    }
}
