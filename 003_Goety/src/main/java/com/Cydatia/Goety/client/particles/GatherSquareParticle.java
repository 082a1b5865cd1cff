/*
 * Particles that travel in a straight line from their spawn point to a target taken from
 * GatherSquareParticleOption. The constructor stores the whole displacement as velocity; each tick
 * moves a quarter of it with no collision checks. The particle is removed as soon as it comes
 * within 0.5 of the target or its 5 to 8 tick lifetime runs out. The speed arguments are not used.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class GatherSquareParticle extends TextureSheetParticle {
    public final Vec3 fromPos;
    public final Vec3 toPos;

    protected GatherSquareParticle(ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float red, float green, float blue, Vec3 end, SpriteSet sprites) {
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.fromPos = new Vec3(x, y, z);
        this.toPos = end;
        // Resets both current and previous positions to the spawn point after the base
        // constructor, so movement and interpolation start exactly there.
        this.xo = this.fromPos.x();
        this.yo = this.fromPos.y();
        this.zo = this.fromPos.z();
        this.x = this.xo;
        this.y = this.yo;
        this.z = this.zo;
        // Velocity holds the full start-to-end displacement, so four steps of 0.25 reach the
        // target exactly.
        this.xd = this.toPos.x - this.fromPos.x;
        this.yd = this.toPos.y - this.fromPos.y;
        this.zd = this.toPos.z - this.fromPos.z;
        // Size between 0.01 and 0.2.
        this.quadSize = this.random.nextFloat() * 0.19F + 0.01F;
        this.rCol = red;
        this.gCol = green;
        this.bCol = blue;
        // Lifetime of 5 to 8 ticks, which always leaves room for the four steps needed to arrive.
        this.lifetime = Math.round(this.random.nextFloat() * 3.0F) + 5;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        // Records the old position for render interpolation before moving.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            double speed = 0.25;
            this.move(this.xd * speed, this.yd * speed, this.zd * speed);
            // Worked case: for a target 2 blocks away, each step is 0.5, so after three steps the
            // particle is 0.5 away and is removed one step early. For any distance the fourth step
            // lands on the target.
            if (this.getPos().distanceTo(this.toPos) <= 0.5) {
                this.remove();
            }
        }
    }

    @Override
    public int getLightColor(float partialTick) {
        return 15728880;
    }

    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    // Moves without collision checks
    @Override
    public void move(double x, double y, double z) {
        // Moves the bounding box directly and copies its position back, so walls never stop the
        // particle on its way to the target.
        this.setBoundingBox(this.getBoundingBox().move(x, y, z));
        this.setLocationFromBoundingbox();
    }

    @Override
    public float getQuadSize(float partialTicks) {
        float f = ((float)this.age + partialTicks) / (float)this.lifetime;
        // Shrinks quadratically to half size at the end of life; e.g. halfway through, the factor
        // is 1 − 0.25 × 0.5 = 0.875.
        return this.quadSize * (1.0F - f * f * 0.5F);
    }

    public @NotNull Vec3 getPos() {
        // A new vector is built on each call from the current position.
        return new Vec3(this.x, this.y, this.z);
    }

    public static class Provider implements ParticleProvider<GatherSquareParticleOption> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(GatherSquareParticleOption type, ClientLevel world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // The end point is assembled from the option's three coordinates, and the option's
            // colour channels are passed through unchanged.
            return new GatherSquareParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, type.getRed(), type.getGreen(), type.getBlue(), new Vec3(type.getEndX(), type.getEndY(), type.getEndZ()), this.sprites);
        }
    }
}
