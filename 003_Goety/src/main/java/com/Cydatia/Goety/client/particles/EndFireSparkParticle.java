/*
 * Small sparks that drift with their spawn velocity, slowed by friction, while circling a moving
 * centre on a fixed random orbit. The constructor picks a random horizontal offset and stores it
 * as radius and angle. It also picks an angular rate and a fixed vertical offset, and places the
 * spark at centre plus offset. Each tick the base movement runs first, then the spark advances its
 * angle and shifts by the change in offset. The colour fades from a bright to a darker green over
 * the lifetime, and the rendered size shrinks to half.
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

public class EndFireSparkParticle extends TextureSheetParticle {
    private static final float DRAG = 0.85F;
    /**
     * The R0/G0/B0 triple is the spawn colour and R1/G1/B1 is the end-of-life colour, blended
     * linearly by age.
     */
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
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.friction = DRAG;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        // Lives 30 to 40 ticks.
        this.lifetime = 30 + this.random.nextInt(11);
        // Base size lies between 0.025 and 0.05.
        this.baseSize = (0.05F + this.random.nextFloat() * 0.05F) / 2F;
        this.quadSize = this.baseSize;
        double ox = (this.random.nextDouble() * 2.0D - 1.0D) * 0.1D;
        double oz = (this.random.nextDouble() * 2.0D - 1.0D) * 0.1D;
        // Offsets are drawn in a ±0.1 square, so the radius can reach about 0.141 at the corners.
        this.orbitRadius = Math.sqrt(ox * ox + oz * oz);
        this.orbitAngle = (float) Mth.atan2(oz, ox);
        // Up to 2π/20 radians per tick, so at most one full circle every 20 ticks.
        this.orbitRate = this.random.nextFloat() * Mth.TWO_PI / 20.0F;
        // Vertical offset is applied once at spawn and never changes afterwards.
        this.orbitY = (this.random.nextDouble() * 2.0D - 1.0D) * 0.1D;
        this.lastOrbitX = Mth.cos(this.orbitAngle) * this.orbitRadius;
        this.lastOrbitZ = Mth.sin(this.orbitAngle) * this.orbitRadius;
        this.setPos(x + this.lastOrbitX, y + this.orbitY, z + this.lastOrbitZ);
        // The previous position is set to the offset spawn point so the first frame does not
        // interpolate from the raw spawn position.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.pickSprite(sprites);
        this.setColor(R0, G0, B0);
    }

    @Override
    public void tick() {
        super.tick();
        // Stops the orbit and colour updates once the base tick has removed the particle.
        if (!this.isAlive()) {
            return;
        }

        // Shift by the change in orbit offset so the spark circles its drifting center
        this.orbitAngle += this.orbitRate;
        double ox = Mth.cos(this.orbitAngle) * this.orbitRadius;
        double oz = Mth.sin(this.orbitAngle) * this.orbitRadius;
        this.setPos(this.x + ox - this.lastOrbitX, this.y,  this.z + oz - this.lastOrbitZ);
        // The offsets must be stored because the next tick subtracts them to get only the change.
        // Moving by the absolute offset would push the spark further out every tick.
        this.lastOrbitX = ox;
        this.lastOrbitZ = oz;

        float t = (float) this.age / (float) this.lifetime;
        this.setColor(Mth.lerp(t, R0, R1), Mth.lerp(t, G0, G1), Mth.lerp(t, B0, B1));
    }

    @Override
    public float getQuadSize(float partialTick) {
        // partialTick makes the shrink smooth between ticks; this override ignores quadSize, so
        // the size comes only from baseSize and age.
        float t = Mth.clamp((this.age + partialTick) / (float) this.lifetime, 0.0F, 1.0F);
        return this.baseSize * Mth.lerp(t, 1.0F, 0.5F);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    @Override
    protected int getLightColor(float partialTick) {
        return 15728880;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new EndFireSparkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
