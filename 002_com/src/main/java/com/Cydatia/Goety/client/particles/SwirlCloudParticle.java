/*
 * A client particle that circles a fixed centre in a horizontal plane, advancing its angle by
 * speed each tick. It lives only while its owner entity can still be found in the level. The
 * constructor takes every orbit setting from a SwirlCloudParticleOption. orbitPos turns the
 * current angle into a position, both at spawn and on each tick. The particle fades out over its
 * last ticks, renders translucent at full brightness and is never culled by its bounding box.
 */
package com.Cydatia.Goety.client.particles;

import com.Cydatia.Goety.client.render.ModRenderType;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

// Orbits a center point in the XZ plane (axes swapped when reversed) while its owner entity exists.
public class SwirlCloudParticle extends TextureSheetParticle {

    public final boolean reversed;
    public final float rotSpeed;
    public final double radius;
    public final float speed;
    public final int ownerId;
    public final net.minecraft.world.phys.Vec3 center;

    public float time;

    protected SwirlCloudParticle(ClientLevel world, double x, double y, double z,
                                 double r, double g, double b,
                                 SpriteSet spriteSet, SwirlCloudParticleOption option) {
        super(world, x, y, z);
        this.reversed = option.isReversed();
        this.ownerId = option.getOwnerId();
        this.quadSize = option.getSize();
        this.radius = option.getRadius();
        this.time = option.getTime();
        this.speed = option.getSpeed();
        net.minecraft.world.phys.Vec3 off = option.getOffset();
        // A null or zero offset makes the spawn position the centre. Any other offset is used as
        // the centre itself, not added to x, y, z.
        this.center = (off == null || off.equals(net.minecraft.world.phys.Vec3.ZERO))
                ? new net.minecraft.world.phys.Vec3(x, y, z) : off;
        this.rotSpeed = option.getRoll();
        // Lifetime is 40 to 99 ticks.
        this.lifetime = 40 + random.nextInt(60);
        this.hasPhysics = false;
        this.gravity = 0f;

        net.minecraft.world.phys.Vec3 pos = orbitPos(this.time);
        this.setPos(pos.x, pos.y, pos.z);
        // The previous position is set too, so the first frame does not interpolate from the raw
        // spawn point.
        this.xo = pos.x; this.yo = pos.y; this.zo = pos.z;

        this.rCol = (float) r; this.gCol = (float) g; this.bCol = (float) b;
        // The Provider sets this to 1.0 right after construction.
        this.alpha = 0;
        this.setSpriteFromAge(spriteSet);
    }

    private net.minecraft.world.phys.Vec3 orbitPos(float t) {
        // t is in radians. With radius 2, t = 0 gives an offset of (2, 0, 0), or (0, 0, 2) when
        // reversed; swapping the axes turns the orbit the other way.
        double a = Math.cos(t) * this.radius;
        double b = Math.sin(t) * this.radius;
        return this.reversed ? this.center.add(b, 0, a) : this.center.add(a, 0, b);
    }

    public net.minecraft.world.entity.Entity getEntity() {
        // An ownerId of -1 yields null, which tick treats like a missing entity and removes the
        // particle.
        return this.ownerId == -1 ? null : level.getEntity(this.ownerId);
    }

    @Override
    public void tick() {
        // Position and roll are saved before moving so rendering can interpolate between ticks.
        this.xo = x; this.yo = y; this.zo = z;
        if (rotSpeed > 0) this.oRoll = this.roll;
        // age is compared before it increments, and the particle is removed on the first tick its
        // owner can't be found.
        if (age++ < lifetime && getEntity() != null) {
            this.time += this.speed;
            net.minecraft.world.phys.Vec3 pos = orbitPos(this.time);
            this.setPos(pos.x, pos.y, pos.z);
            // Roll advances 2π·rotSpeed radians per tick; rotSpeed 0.05 gives about 0.31.
            if (rotSpeed > 0) this.roll += (float) Math.PI * rotSpeed * 2f;
            // In the last 20 ticks alpha drops 0.1 per tick and reaches 0 after 10; before that,
            // from age 5, it rises 0.01 per tick up to 1.
            if (age >= lifetime - 20) this.alpha = Math.max(alpha - 0.1f, 0f);
            else if (age >= 5) this.alpha = Math.min(alpha + 0.01f, 1f);
        } else {
            this.remove();
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ModRenderType.PARTICLE_TRANSLUCENT;
    }

    @Override
    public int getLightColor(float partialTick) {
        // This packed light puts block and sky light at 15, so brightness ignores the
        // surroundings.
        return 0xF000F0;
    }

    @Override
    public net.minecraft.world.phys.AABB getRenderBoundingBox(float pPartialTicks) {
        // An infinite box stops the particle from being culled when its box would be out of view.
        return net.minecraft.world.phys.AABB.INFINITE;
    }

    public static class Provider implements ParticleProvider<SwirlCloudParticleOption> {
        private final SpriteSet sprite;
        public Provider(SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }
        @Override
        public net.minecraft.client.particle.Particle createParticle(SwirlCloudParticleOption option,
                                                   ClientLevel world, double x, double y, double z,
                                                   double r, double g, double b) {
            SwirlCloudParticle p = new SwirlCloudParticle(world, x, y, z, r, g, b, sprite, option);
            // The particle starts fully opaque, replacing the 0 set in the constructor.
            p.setAlpha(1.0F);
            return p;
        }
    }
}
