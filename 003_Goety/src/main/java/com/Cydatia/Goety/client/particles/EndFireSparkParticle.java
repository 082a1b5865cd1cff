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
 * A small spark that circles a drifting center. Its color blends from the first color set to the
 * second, and it shrinks to half size.
 */
public class EndFireSparkParticle extends TextureSheetParticle {
    private static final float DRAG = 0.85F;
    private static final float R0 = 0.59F;
    private static final float G0 = 1.00F;
    private static final float B0 = 0.18F;
    private static final float R1 = 0.20F;
    private static final float G1 = 0.81F;
    private static final float B1 = 0.36F;
    private final float baseSize;
    private final double orbitRadius;
    private final float orbitRate;
    private float orbitAngle;
    private final double orbitY;
    private double lastOrbitX;
    private double lastOrbitZ;

    protected EndFireSparkParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_172258_ = DRAG;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107225_ = 30 + this.f_107223_.m_188503_(11);
        this.baseSize = (0.05F + this.f_107223_.m_188501_() * 0.05F) / 2F;
        this.f_107663_ = this.baseSize;
        // The offset is picked in a ±0.1 square and then kept as a radius and angle. The radius is
        // at most sqrt(0.02) ≈ 0.141.
        double ox = (this.f_107223_.m_188500_() * 2.0D - 1.0D) * 0.1D;
        double oz = (this.f_107223_.m_188500_() * 2.0D - 1.0D) * 0.1D;
        this.orbitRadius = Math.sqrt(ox * ox + oz * oz);
        this.orbitAngle = (float) Mth.m_14136_(oz, ox);
        // A fraction of 2π/20 ≈ 0.314 radians per tick. At the full rate, one lap takes 20 ticks.
        this.orbitRate = this.f_107223_.m_188501_() * 6.2831855F / 20.0F;
        this.orbitY = (this.f_107223_.m_188500_() * 2.0D - 1.0D) * 0.1D;
        // Holds the offset last applied, so each tick moves only by the change in offset.
        this.lastOrbitX = Mth.m_14089_(this.orbitAngle) * this.orbitRadius;
        this.lastOrbitZ = Mth.m_14031_(this.orbitAngle) * this.orbitRadius;
        this.m_107264_(x + this.lastOrbitX, y + this.orbitY, z + this.lastOrbitZ);
        // Synced to the shifted position; otherwise these would still hold the unshifted spawn
        // point.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.m_108335_(sprites);
        this.m_107253_(R0, G0, B0);
    }

    @Override
    public void m_5989_() {
        // Orbit and color updates run only after the superclass tick and only while the check
        // passes.
        super.m_5989_();
        if (!this.m_107276_()) {
            return;
        }

        // Shift by the change in orbit offset so the spark circles its drifting center
        this.orbitAngle += this.orbitRate;
        double ox = Mth.m_14089_(this.orbitAngle) * this.orbitRadius;
        double oz = Mth.m_14031_(this.orbitAngle) * this.orbitRadius;
        // The orbit is horizontal only. orbitY is applied once, at spawn.
        this.m_107264_(this.f_107212_ + ox - this.lastOrbitX, this.f_107213_,  this.f_107214_ + oz - this.lastOrbitZ);
        this.lastOrbitX = ox;
        this.lastOrbitZ = oz;

        float t = (float) this.f_107224_ / (float) this.f_107225_;
        this.m_107253_(Mth.m_14179_(t, R0, R1), Mth.m_14179_(t, G0, G1), Mth.m_14179_(t, B0, B1));
    }

    @Override
    public float m_5902_(float partialTick) {
        // For example, a baseSize of 0.04 gives 0.04 at birth and 0.02 at the end.
        float t = Mth.m_14036_((this.f_107224_ + partialTick) / (float) this.f_107225_, 0.0F, 1.0F);
        return this.baseSize * Mth.m_14179_(t, 1.0F, 0.5F);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 15728880;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new EndFireSparkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
