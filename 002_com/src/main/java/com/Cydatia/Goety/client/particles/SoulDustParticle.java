package com.Cydatia.Goety.client.particles;

import com.Cydatia.Goety.client.render.ModRenderType;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A tinted, dither-faded puff drawn with {@link ModRenderType#PARTICLE_DITHER_SMOKE}.
 * It drifts upward, slows down with a drag that weakens over its life, and fades
 * out as it ages. Size, lifetime and tint come from the {@link MCDEffectOption}.
 */
public class SoulDustParticle extends Particle {

    /**
     * One tick at 20 ticks per second.
     */
    private static final float DT = 1.0F / 20.0F;
    /** Drag strength at the start of the life. */
    private static final float DRAG = 12.0F;
    /** Upward acceleration added each tick. */
    private static final float BUOYANCY = 0.0025F;

    private final float halfSize;
    private final int texCoord;
    private final int materialRandom;

    protected SoulDustParticle(ClientLevel level, double x, double y, double z, double xs, double ys, double zs, MCDEffectOption opts) {
        super(level, x, y, z);
        this.xd = xs;
        this.yd = ys;
        this.zd = zs;
        // The quad corners span -1 to 1, so half the option size gives the full billboard width.
        this.halfSize = opts.size * 0.5F;
        // A lifetime of at least 1 keeps the divisions by lifetime in tick and render defined.
        this.lifetime = Math.max(opts.life, 1);
        this.setColor(opts.a, opts.b, opts.c);
        // The result lies in 200 to 500. It must stay below 1024 so it fits in the low 10 bits
        // beside the emissive value packed in render.
        this.texCoord = Math.round((0.2F + this.random.nextFloat() * 0.3F) * 1000.0F);
        this.materialRandom = Math.round(this.random.nextFloat() * 1000.0F);
        this.roll = this.oRoll = this.random.nextFloat() * Mth.TWO_PI;
        // No collision. All motion is applied by this class's own tick.
        this.hasPhysics = false;
        this.friction = 1.0F;
        this.gravity = 0.0F;
        // Alpha starts fully opaque.
        this.updateColor(0.0F);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ModRenderType.PARTICLE_DITHER_SMOKE;
    }

    @Override
    public AABB getRenderBoundingBox(float partialTicks) {
        // Never bounded, so it is never culled by its box.
        return AABB.INFINITE;
    }

    @Override
    public void tick() {
        // Previous values are saved even on the removal tick, so render interpolation always has a
        // matching pair.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.oRoll = this.roll;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        // p lies in (0, 1]. On the last live tick it is 1, so drag is off and alpha is 0.
        float p = (float) this.age / this.lifetime;
        this.yd += BUOYANCY;
        // Drag that weakens linearly as the particle ages.
        double damp = 1.0 / (1.0 + DRAG * (1.0F - p) * DT);
        this.xd *= damp;
        this.yd *= damp;
        this.zd *= damp;
        this.move(this.xd, this.yd, this.zd);
        this.updateColor(p);
    }

    /** Eases the alpha from 1 to 0 over the whole life (smoothstep). */
    private void updateColor(float p) {
        // Examples: p=0.5 gives alpha 0.5, and p=1 gives 0.
        this.alpha = 1.0F - p * p * (3.0F - 2.0F * p);
    }

    /**
     * Draws a camera-facing quad. UV2 carries the texture coordinate packed
     * with an emissive value that fades over the life, plus a per-particle
     * random value for the dither shader.
     */
    @Override
    public void render(VertexConsumer vertexConsumer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.getPosition();
        float x = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cameraPos.x());
        float y = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cameraPos.y());
        float z = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cameraPos.z());

        // The quad faces the camera, then spins by the interpolated roll about the view axis.
        Quaternionf quaternion = new Quaternionf(camera.rotation()).rotateZ(Mth.lerp(partialTicks, this.oRoll, this.roll));
        Vector3f[] vertices = new Vector3f[]{new Vector3f(-1.0F, -1.0F, 0.0F), new Vector3f(-1.0F, 1.0F, 0.0F), new Vector3f(1.0F, 1.0F, 0.0F), new Vector3f(1.0F, -1.0F, 0.0F)};
        float[][] uvs = new float[][]{{1.0F, 1.0F}, {1.0F, 0.0F}, {0.0F, 0.0F}, {0.0F, 1.0F}};
        // tick has already incremented age, so age - 1 + partialTicks tracks the interpolated
        // frame. The result is clamped to [0, 1].
        float r = Mth.clamp((this.age - 1 + partialTicks) / (float) this.lifetime, 0.0F, 1.0F);
        // The value falls from 30 to 0 over the life; r=0.5 gives 15.
        int emissive = Math.round(10.0F * (1.0F - r) * 3.0F);
        // Bits 0 to 9 hold texCoord and bits 10 and up hold the emissive value.
        int tile = this.texCoord | emissive << 10;

        for (int i = 0; i < 4; i++) {
            Vector3f v = vertices[i];
            // The corners are built fresh each frame because rotate, mul and add modify them in
            // place. They are rotated, then scaled, then moved to the particle.
            v.rotate(quaternion).mul(this.halfSize).add(x, y, z);
            vertexConsumer.addVertex(v.x(), v.y(), v.z()).setUv(uvs[i][0], uvs[i][1]).setColor(this.rCol, this.gCol, this.bCol, this.alpha).setUv2(tile, this.materialRandom);
        }
    }

    public static class Provider implements ParticleProvider<MCDEffectOption> {

        public Particle createParticle(MCDEffectOption type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new SoulDustParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, type);
        }
    }
}
