package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Flies in a straight line from the spawn point toward toPos. It is removed within 0.5 of the
 * target or when its lifetime ends.
 */
public class GatherSquareParticle extends TextureSheetParticle {
    public final Vec3 fromPos;
    public final Vec3 toPos;

    protected GatherSquareParticle(ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float red, float green, float blue, Vec3 end, SpriteSet sprites) {
        // Speed is passed as zero because velocity is set from the endpoints below.
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.fromPos = new Vec3(x, y, z);
        this.toPos = end;
        this.f_107209_ = this.fromPos.m_7096_();
        this.f_107210_ = this.fromPos.m_7098_();
        this.f_107211_ = this.fromPos.m_7094_();
        this.f_107212_ = this.f_107209_;
        this.f_107213_ = this.f_107210_;
        this.f_107214_ = this.f_107211_;
        // Velocity holds the whole displacement, and each tick moves a quarter of it. For example,
        // a target 4 blocks away is covered in 4 ticks at 1 block per tick.
        this.f_107215_ = this.toPos.f_82479_ - this.fromPos.f_82479_;
        this.f_107216_ = this.toPos.f_82480_ - this.fromPos.f_82480_;
        this.f_107217_ = this.toPos.f_82481_ - this.fromPos.f_82481_;
        // Random size from 0.01 up to 0.2.
        this.f_107663_ = this.f_107223_.m_188501_() * 0.19F + 0.01F;
        this.f_107227_ = red;
        this.f_107228_ = green;
        this.f_107229_ = blue;
        // Lifetime is 5 plus a rounded value of up to 3. Even the shortest lifetime leaves enough
        // ticks for the four steps.
        this.f_107225_ = Math.round(this.f_107223_.m_188501_() * 3.0F) + 5;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Age is compared before it increments. When the lifetime has run out, the particle is
        // removed without moving.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
        } else {
            double speed = 0.25;
            this.m_6257_(this.f_107215_ * speed, this.f_107216_ * speed, this.f_107217_ * speed);
            // A target 2 blocks away moves 0.5 per tick and is removed after 3 steps, when 0.5
            // remains.
            if (this.getPos().m_82554_(this.toPos) <= 0.5) {
                this.m_107274_();
            }
        }
    }

    @Override
    public int m_6355_(float partialTick) {
        return 15728880;
    }

    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // Moves without collision checks
    @Override
    public void m_6257_(double x, double y, double z) {
        this.m_107259_(this.m_107277_().m_82386_(x, y, z));
        this.m_107275_();
    }

    @Override
    public float m_5902_(float partialTicks) {
        float f = ((float)this.f_107224_ + partialTicks) / (float)this.f_107225_;
        // Shrinks quadratically to half size: at f = 0.5 the factor is 0.875, and at f = 1 it is
        // 0.5.
        return this.f_107663_ * (1.0F - f * f * 0.5F);
    }

    public @NotNull Vec3 getPos() {
        return new Vec3(this.f_107212_, this.f_107213_, this.f_107214_);
    }

    public static class Provider implements ParticleProvider<GatherSquareParticleOption> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(GatherSquareParticleOption type, ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new GatherSquareParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, type.getRed(), type.getGreen(), type.getBlue(), new Vec3(type.getEndX(), type.getEndY(), type.getEndZ()), this.sprites);
        }
    }
}
