/*
 * Stationary, full-bright flipbook particles that show one animation frame per tick. The frame
 * index is the age modulo the frame count, so the animation loops within the fixed 20-tick
 * lifetime. Provider can only be built through three factories: two fire variants (one rolled
 * upside down) with 10 frames, and an orb with 20 frames that renders opaque rather than
 * translucent.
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

public class EndFlipbookParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final int frames;
    private final boolean masked;

    protected EndFlipbookParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites, int frames, boolean upsideDown, boolean masked) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.frames = frames;
        this.masked = masked;
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        this.lifetime = 20;
        this.quadSize = 0.4F;
        if (upsideDown) {
            // Sets the previous roll as well, so interpolation does not show the quad rotating
            // from 0 to π on the first frame.
            this.roll = Mth.PI;
            this.oRoll = Mth.PI;
        }
        this.updateFrame();
    }

    // Cycles through the sprite set by age
    private void updateFrame() {
        // Without a sprite set the particle keeps whatever sprite the base class gave it.
        if (this.sprites != null) {
            // Index age % frames paired with maximum frames − 1 maps each age onto one frame.
            // Ten-frame effects therefore play twice in 20 ticks and the 20-frame orb plays once.
            // frames must not be 0; every factory passes 10 or 20.
            this.setSprite(this.sprites.get(this.age % this.frames, this.frames - 1));
        }
    }

    @Override
    public void tick() {
        super.tick();
        this.updateFrame();
    }

    @Override
    public ParticleRenderType getRenderType() {
        return this.masked ? ParticleRenderType.PARTICLE_SHEET_OPAQUE : ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    protected int getLightColor(float partialTick) {
        return 15728880;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final int frames;
        private final boolean upsideDown;
        private final boolean masked;

        /**
         * Private so instances come only from the named factories below.
         */
        private Provider(SpriteSet sprites, int frames, boolean upsideDown, boolean masked) {
            this.sprites = sprites;
            this.frames = frames;
            this.upsideDown = upsideDown;
            this.masked = masked;
        }

        public static Provider Fire(SpriteSet sprites) {
            return new Provider(sprites, 10, false, false);
        }

        public static Provider FireUpsideDown(SpriteSet sprites) {
            return new Provider(sprites, 10, true, false);
        }

        public static Provider Orb(SpriteSet sprites) {
            return new Provider(sprites, 20, false, true);
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new EndFlipbookParticle(level, x, y, z, this.sprites, this.frames, this.upsideDown, this.masked);
        }
    }
}
