package com.Cydatia.Goety.utils;

import net.minecraft.client.particle.Particle;

public final class ParticleUtil {
    private ParticleUtil() {
    }

    /** Sets a particle's colour from HDR intensities, compressed to displayable values. */
    public static void setHdrColor(Particle particle, float r, float g, float b) {
        float[] ldr = ColorUtil.toLdr(r, g, b);
        particle.setColor(ldr[0], ldr[1], ldr[2]);
    }
}
