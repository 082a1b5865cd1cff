package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * A motionless glow that grows from START_SIZE to END_SIZE over its 40 ticks.
 */
public class EndGlowParticle extends TextureSheetParticle {
    private static final float START_SIZE = 0.6F;
    private static final float END_SIZE = 0.75F;

    protected EndGlowParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
        super(level, x, y, z);
        this.f_107215_ = 0.0D;
        this.f_107216_ = 0.0D;
        this.f_107217_ = 0.0D;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107225_ = 40;
        // The override below computes size from the constants, not from this field.
        this.f_107663_ = START_SIZE;
        this.m_107253_(0.69F, 0.94F, 0.0F);
        this.f_107230_ = 0.4F;
        this.m_108335_(sprites);
    }

    @Override
    public float m_5902_(float partialTick) {
        // At age 20, t is 0.5, giving a size of 0.675. The clamp holds the size at END_SIZE past
        // the end of life.
        float t = Mth.m_14036_((this.f_107224_ + partialTick) / (float) this.f_107225_, 0.0F, 1.0F);
        return Mth.m_14179_(t, START_SIZE, END_SIZE);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 15728880;
    }

    public static class HaloProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public HaloProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Speed arguments are ignored; the glow never moves.
            return new EndGlowParticle(level, x, y, z, this.sprites);
        }
    }
}
