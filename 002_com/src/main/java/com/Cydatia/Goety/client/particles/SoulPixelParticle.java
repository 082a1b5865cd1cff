/*
 * Client-side particle for small glowing specks, each drawn as one untextured quad through
 * SoulLeaderParticle.quad in one of three Modes. tick applies gravity and implicit drag to the
 * per-tick velocity, moves the particle and recomputes colour from the progress age / lifetime.
 * render then builds either a camera-facing square (SPARK) or a strip stretched along the velocity
 * (FLASH, STREAK). The option's a, b and c values mean different things per mode: FLASH reads them
 * as colour, while STREAK and SPARK take the hue from a, and SPARK also uses b as intensity and c
 * as gravity.
 */
package com.Cydatia.Goety.client.particles;

import com.Cydatia.Goety.client.render.ModRenderType;
import com.Cydatia.Goety.utils.ColorUtil;
import com.Cydatia.Goety.utils.ParticleUtil;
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

public class SoulPixelParticle extends Particle {
    /**
     * Seconds per tick, used only to scale drag into the damping factor.
     */
    private static final float DT = 0.05F;
    private static final float[] FLASH_RGB = new float[]{10.0F, 9.82F, 9.43F, 8.75F, 8.02F, 7.08F, 6.09F, 5.26F, 4.39F, 3.67F, 3.24F, 3.01F, 3.0F, 3.0F, 3.0F, 3.0F, 3.0F};
    private static final float[] FLASH_A = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.91F, 0.69F, 0.36F, 0.12F, 0.0F};
    /** Per-tick fall for flash and streak. */
    private static final float GRAVITY_150 = -0.00375F;
    /**
     * Base strip length in blocks; render scales it by progress and, for STREAK, by speed.
     */
    private static final float BASE_LENGTH = 0.07F;
    private final Mode mode;
    private final float width;
    private final float red;
    private final float green;
    private final float blue;
    /**
     * Necro takes a palette hue from option.a; otherwise red 0, green option.a, blue 1.
     */
    private final float[] hue;
    private final boolean necro;

    protected SoulPixelParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, MCDEffectOption option, Mode mode) {
        super(level, x, y, z);
        this.mode = mode;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.width = option.size;
        // At least one tick, so progress never divides by zero.
        this.lifetime = Math.max(option.life, 1);
        this.red = option.a;
        this.green = option.b;
        this.blue = option.c;
        this.necro = option.alternate;
        this.hue = this.necro ? NecroVFXPalette.greenHue(option.a) : new float[]{0.0F, option.a, 1.0F};
        this.hasPhysics = false;
        this.friction = 1.0F;
        this.gravity = 0.0F;
        this.updateColor(0.0F);
    }

    public ParticleRenderType getRenderType() {
        return ModRenderType.PARTICLE_SOUL;
    }

    public AABB getRenderBoundingBox(float partialTicks) {
        // FLASH and STREAK stretch along their velocity beyond the base box, so they are never
        // culled.
        return this.mode == SoulPixelParticle.Mode.SPARK ? super.getRenderBoundingBox(partialTicks) : AABB.INFINITE;
    }

    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else {
            float p = (float)this.age / (float)this.lifetime;
            double drag;
            switch (this.mode) {
                case FLASH:
                case STREAK:
                    // Gravity is added in blocks per tick before damping.
                    this.yd += GRAVITY_150;
                    drag = 12.0;
                    break;
                default:
                    // The third option value acts as gravity for sparks
                    this.yd += (double)this.blue;
                    // Spark drag falls linearly from 10 to zero at 60% of life (p = 0.3 gives 5),
                    // so late sparks coast.
                    drag = 10.0 * Math.max(0.0F, 1.0F - p / 0.6F);
            }

            // Implicit damping per tick; drag 12 gives 1/1.6 = 0.625.
            double damp = 1.0 / (1.0 + drag * DT);
            this.xd *= damp;
            this.yd *= damp;
            this.zd *= damp;
            this.move(this.xd, this.yd, this.zd);
            this.updateColor(p);
        }
    }

    private void updateColor(float p) {
        float i;
        switch (this.mode) {
            case FLASH:
                i = ColorUtil.sample(FLASH_RGB, p);
                ParticleUtil.setHdrColor(this, i * this.red, i * this.green, i * this.blue);
                this.alpha = ColorUtil.sample(FLASH_A, p);
                break;
            case STREAK:
                i = ColorUtil.sample(SoulLeaderParticle.SOUL_BLUE_SHADER, p);
                ParticleUtil.setHdrColor(this, this.hue[0] * i, this.hue[1] * i, this.hue[2] * i);
                this.alpha = 1.0F;
                break;
            default:
                // Option b times 100 sets the spark's intensity, and alpha fades by smoothstep
                // from 1 to 0.
                float k = this.green * 100.0F;
                ParticleUtil.setHdrColor(this, this.hue[0] * k, this.hue[1] * k, this.hue[2] * k);
                this.alpha = 1.0F - p * p * (3.0F - 2.0F * p);
        }

    }

    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        Vector3f pos = new Vector3f((float)(Mth.lerp(partialTicks, this.xo, this.x) - cam.x), (float)(Mth.lerp(partialTicks, this.yo, this.y) - cam.y), (float)(Mth.lerp(partialTicks, this.zo, this.z) - cam.z));
        // Frame-interpolated progress clamped to 0..1, used only for sizing.
        float p = Mth.clamp(((float)(this.age - 1) + partialTicks) / (float)this.lifetime, 0.0F, 1.0F);
        float length;
        float halfW;
        Vector3f up;
        Vector3f side;
        if (this.mode == SoulPixelParticle.Mode.SPARK) {
            Quaternionf rot = camera.rotation();
            up = (new Vector3f(0.0F, 1.0F, 0.0F)).rotate(rot);
            side = (new Vector3f(1.0F, 0.0F, 0.0F)).rotate(rot);
            halfW = this.width * 0.5F;
            // Sparks are square billboards of side width built from the camera's axes.
            length = this.width;
        } else {
            // Stretch along the velocity, facing the camera
            Vector3f vel = new Vector3f((float)this.xd, (float)this.yd, (float)this.zd);
            float speed = vel.length();
            // vel.div works in place, so up is the normalised velocity; the strip runs from pos
            // backward along -up, trailing the motion.
            up = speed < 1.0E-5F ? new Vector3f(0.0F, 1.0F, 0.0F) : vel.div(speed);
            side = up.cross(new Vector3f(pos).negate(), new Vector3f());
            if (side.lengthSquared() < 1.0E-10F) {
                side.set(camera.getLeftVector());
            }

            side.normalize();
            // Speed in blocks per tick times a fixed factor; t saturates at 10000, e.g. speed 2.5
            // gives 5000 and t = 0.5.
            float uuPerSecond = speed * 2000.0F;
            float scaleX = Mth.lerp(p, 1.0F, 0.4F);
            switch (this.mode) {
                case STREAK:
                    float t = Mth.clamp(uuPerSecond / 10000.0F, 0.0F, 1.0F);
                    // Faster streaks grow from 0.5x to 1.5x wide and from 1x to 20x long, while
                    // progress shrinks width from 1x to 0.4x and length from 6x to 0.8x.
                    halfW = this.width * scaleX * Mth.lerp(t, 0.5F, 1.5F) * 0.5F;
                    length = BASE_LENGTH * Mth.lerp(p, 6.0F, 0.8F) * Mth.lerp(t, 1.0F, 20.0F);
                    break;
                default:
                    halfW = this.width * scaleX * 0.5F;
                    length = BASE_LENGTH * Mth.lerp(p, 6.0F, 0.8F);
            }
        }

        // Strips too short to see are skipped.
        if (!(length < 1.0E-4F)) {
            Vector3f bottom = (new Vector3f(up)).mul(-length).add(pos);
            // side.mul scales side in place; side is not read again after this.
            Vector3f sw = side.mul(halfW);
            SoulLeaderParticle.quad(buffer, SoulLeaderParticle.MODE_UNTEXTURED, new Vector3f(pos).sub(sw), 0.0F, 0.0F, (new Vector3f(pos)).add(sw), 1.0F, 0.0F, (new Vector3f(bottom)).add(sw), 1.0F, 1.0F, (new Vector3f(bottom)).sub(sw), 0.0F, 1.0F, this.rCol, this.gCol, this.bCol, this.alpha);
        }
    }

    /**
     * Each instance fixes one Mode; the subclasses below supply no-argument constructors for FLASH
     * and SPARK.
     */
    public static class Provider implements ParticleProvider<MCDEffectOption> {
        private final Mode mode;

        public Provider(Mode mode) {
            this.mode = mode;
        }

        public Particle createParticle(MCDEffectOption option, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new SoulPixelParticle(level, x, y, z, xd, yd, zd, option, this.mode);
        }
    }

    public static class FlashProvider extends Provider {
        public FlashProvider() {
            super(SoulPixelParticle.Mode.FLASH);
        }
    }

    public static class SparkProvider extends Provider {
        public SparkProvider() {
            super(SoulPixelParticle.Mode.SPARK);
        }
    }

    public enum Mode {
        FLASH,
        SPARK,
        STREAK;

    }
}
