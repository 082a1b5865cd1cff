package com.Cydatia.Goety.utils;

import net.minecraft.util.Mth;

/** A 0xRRGGBB colour split into channels in [0, 1], and colour curve helpers. */
public class ColorUtil {
    public final float red;
    public final float green;
    public final float blue;

    public ColorUtil(int rgb) {
        this.red = (rgb >> 16 & 0xFF) / 255.0F;
        this.green = (rgb >> 8 & 0xFF) / 255.0F;
        this.blue = (rgb & 0xFF) / 255.0F;
    }

    /** Linear lookup in evenly spaced samples over p in [0, 1]. */
    public static float sample(float[] table, float p) {
        float x = Mth.clamp(p, 0.0F, 1.0F) * (table.length - 1);
        int i = Math.min((int) x, table.length - 2);
        return Mth.lerp(x - i, table[i], table[i + 1]);
    }

    /** Maps HDR intensities to displayable ones: v / (1 + v) per channel. */
    public static float[] toLdr(float r, float g, float b) {
        return new float[]{r / (1.0F + r), g / (1.0F + g), b / (1.0F + b)};
    }
}
