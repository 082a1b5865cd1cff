/*
 * Faint, stationary halo particle that slowly grows while it lives. The constructor fixes its
 * colour, 0.4 alpha, a 40-tick lifetime and a random sprite from the set, and gives it no velocity
 * or gravity. getQuadSize then interpolates the size from START_SIZE to END_SIZE by age, including
 * partial ticks. HaloProvider ignores the requested speed, so every halo stays where it spawns.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class EndGlowParticle extends TextureSheetParticle {
    private static final float START_SIZE = 0.6F;
    private static final float END_SIZE = 0.75F;

    protected EndGlowParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.lifetime = 40;
        // This value is only the field default, since getQuadSize computes the rendered size from
        // age.
        this.quadSize = START_SIZE;
        this.setColor(0.69F, 0.94F, 0.0F);
        this.alpha = 0.4F;
        this.pickSprite(sprites);
    }

    @Override
    public float getQuadSize(float partialTick) {
        // Worked value: at age 20 of 40 the size is 0.675, halfway between 0.6 and 0.75.
        float t = Mth.clamp((this.age + partialTick) / (float) this.lifetime, 0.0F, 1.0F);
        return Mth.lerp(t, START_SIZE, END_SIZE);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    protected int getLightColor(float partialTick) {
        return 15728880;
    }

    public static class HaloProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public HaloProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new EndGlowParticle(level, x, y, z, this.sprites);
        }
    }
}
