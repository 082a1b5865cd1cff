/*
 * Client-side particle that moves a glowing head under a per-behaviour force model and draws it as
 * a velocity-aligned quad, followed by a ribbon trail built from its recent positions. The
 * constructor picks colour, size, drag and swirl strength from the option and Behaviour, then
 * records the start point. Each tick while the head is alive, tick integrates velocity in
 * substeps, pushes every substep position into a newest-first history and refreshes the colour.
 * After the head's life ends, the particle lingers for TRAIL_TICKS + 2 more ticks so render can
 * let the trail age out. Provider fixes the Behaviour per registered particle type, and quad is
 * shared with SoulPixelParticle.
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

import org.joml.Vector3f;

public class SoulLeaderParticle extends Particle {
    // Shader modes, passed to the shader through the second UV channel
    public static final int MODE_LEADER = 0;
    public static final int MODE_TRAIL = 1;
    public static final int MODE_UNTEXTURED = 2;
    /**
     * Sampled over progress p (0..1) with ColorUtil.sample for the green channel of non-necro
     * SUMMON heads.
     */
    public static final float[] SOUL_GREEN_SHADER = new float[]{800.0F, 748.13F, 616.85F, 442.67F, 262.1F, 111.66F, 27.84F, 18.41F, 14.42F, 10.93F, 6.94F, 2.95F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F};
    /**
     * Sampled the same way for the red and blue channels of SUMMON heads, and for green too when
     * necro; SoulPixelParticle's STREAK mode also reads it, so edits affect both classes.
     */
    public static final float[] SOUL_BLUE_SHADER = new float[]{1200.0F, 1125.09F, 935.5F, 683.96F, 423.19F, 205.92F, 84.88F, 65.17F, 50.06F, 36.83F, 21.71F, 6.59F, 3.0F, 3.0F, 3.0F, 3.0F, 3.0F};
    /**
     * Seconds per game tick; tick divides it among substeps, and works in blocks per second while
     * xd/yd/zd stay in blocks per tick.
     */
    private static final float TICK = 0.05F;
    /** The trail length in ticks. */
    private static final int TRAIL_TICKS = 8;
    private static final float TRAIL_HALF_WIDTH = 0.15F;
    /**
     * ORBIT and BURST add one history point per substep, so a tick adds up to 3 points; MAX_POINTS
     * of 30 then covers 10 ticks, more than the 8-tick trail needs.
     */
    private static final int MAX_SUBSTEPS = 3;
    private static final int MAX_POINTS = 30;
    /**
     * Brightness multiplier over progress for BURST heads, applied to the hue in updateColor.
     */
    private static final float[] BURST_I = new float[]{20.0F, 19.81F, 19.17F, 18.29F, 16.99F, 15.63F, 13.9F, 12.29F, 10.38F, 8.71F, 7.1F, 5.37F, 4.01F, 2.71F, 1.83F, 1.19F, 1.0F};
    /**
     * Scales this.drag over progress for BURST heads only.
     */
    private static final float[] BURST_DRAG = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.984F, 0.9F, 0.724F, 0.432F, 0.0F};
    /**
     * Trail and ORBIT colours are converted once through ColorUtil.toLdr; necro particles use the
     * NECRO_ variants, built from palette hues times the same factors.
     */
    private static final float[] TRAIL_RGB = ColorUtil.toLdr(0.33F, 1.920377F, 2.5F);
    private static final float[] ORBIT_RGB = ColorUtil.toLdr(0.0F, 5.0F, 5.0F);
    private static final float[] NECRO_TRAIL_RGB = ColorUtil.toLdr(NecroVFXPalette.BRIGHT_HUE[0] * 2.5F, NecroVFXPalette.BRIGHT_HUE[1] * 2.5F, NecroVFXPalette.BRIGHT_HUE[2] * 2.5F);
    private static final float[] NECRO_ORBIT_RGB = ColorUtil.toLdr(NecroVFXPalette.LIME_HUE[0] * 5.0F, NecroVFXPalette.LIME_HUE[1] * 5.0F, NecroVFXPalette.LIME_HUE[2] * 5.0F);
    /**
     * Hue for non-necro BURST heads; other non-necro heads take green from option.b instead.
     */
    private static final float[] BURST_HUE = new float[]{0.0F, 0.4F, 1.0F};
    private final Behaviour behaviour;
    /**
     * Swirl centre: the spawn point offset by option.a on x and option.c on z, at spawn height;
     * tick pushes the head tangentially around it.
     */
    private final double cx;
    private final double cy;
    private final double cz;
    private final float[] hue;
    private final float width;
    private final float length;
    private final int soulLife;
    private final int substeps;
    /**
     * Tangential acceleration in blocks per second squared; for SUMMON, tick also applies a random
     * sign each substep and scales it by 1 - p.
     */
    private final float vortex;
    private final float drag;
    /**
     * Random phase in 0..100 for the BURST turbulence field, so bursts spawned together follow
     * different paths.
     */
    private final float seed;
    private final boolean necro;
    // Position history for the trail, newest first
    private final double[] hX = new double[MAX_POINTS];
    private final double[] hY = new double[MAX_POINTS];
    private final double[] hZ = new double[MAX_POINTS];
    private final float[] hT = new float[MAX_POINTS];
    /**
     * Number of valid history entries, capped at MAX_POINTS.
     */
    private int hCount;

    /**
     * Velocity arrives in blocks per tick. For necro non-BURST heads, option.b is remapped from
     * 0.5..1 to the 0..1 lerp factor between two palette hues, e.g. b = 0.75 gives 0.5.
     */
    protected SoulLeaderParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, MCDEffectOption option, Behaviour behaviour) {
        super(level, x, y, z);
        this.behaviour = behaviour;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.cx = x + (double)option.a;
        this.cy = y;
        this.cz = z + (double)option.c;
        this.necro = option.alternate;
        if (this.necro) {
            this.hue = behaviour == Behaviour.BURST ? NecroVFXPalette.GREEN_HUE : NecroVFXPalette.lerp((option.b - 0.5F) * 2.0F, NecroVFXPalette.BRIGHT_HUE, NecroVFXPalette.CHARTREUSE_HUE);
        } else {
            this.hue = behaviour == Behaviour.BURST ? BURST_HUE : new float[]{0.0F, option.b, 1.0F};
        }

        this.width = option.size;
        // At least one tick, so the progress age / soulLife never divides by zero.
        this.soulLife = Math.max(option.life, 1);
        // Extra ticks past the head's life let the trail shrink away after the head stops drawing.
        this.lifetime = this.soulLife + TRAIL_TICKS + 2;
        this.seed = this.random.nextFloat() * 100.0F;
        switch (behaviour) {
            case ORBIT:
                this.length = option.size * 1.4545455F;
                this.substeps = MAX_SUBSTEPS;
                // ORBIT swirl is a random 900..1000 with constant drag 20, integrated in 3
                // substeps.
                this.vortex = (90000.0F + this.random.nextFloat() * 10000.0F) / 100.0F;
                this.drag = 20.0F;
                break;
            case BURST:
                this.length = option.size * 1.4545455F;
                this.substeps = MAX_SUBSTEPS;
                // BURST swirl is random in -20..20, so bursts can turn either way; drag is random
                // in 3..4.
                this.vortex = (this.random.nextFloat() * 4000.0F - 2000.0F) / 100.0F;
                this.drag = 3.0F + this.random.nextFloat();
                break;
            default:
                this.length = option.size;
                this.substeps = 1;
                // SUMMON uses its own width as length, a fixed swirl and one substep per tick.
                this.vortex = 115.47F;
                this.drag = 4.0F;
        }

        // tick replaces the base update and moves with setPos, so these base physics fields are
        // neutralised.
        this.hasPhysics = false;
        this.friction = 1.0F;
        this.gravity = 0.0F;
        // Seeds the history with the spawn point at time 0, and sets the colour so a frame
        // rendered before the first tick is valid.
        this.pushPoint(0.0F);
        this.updateColor(0.0F);
    }

    public ParticleRenderType getRenderType() {
        return ModRenderType.PARTICLE_SOUL;
    }

    /**
     * Never frustum-culled, since the trail can stretch well beyond the particle's own box.
     */
    public AABB getRenderBoundingBox(float partialTicks) {
        return AABB.INFINITE;
    }

    /**
     * True while the head moves and renders; afterwards only the trail is drawn.
     */
    private boolean soulAlive() {
        return this.age <= this.soulLife;
    }

    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // age is compared before the increment, so with soulLife 10 (lifetime 20) physics runs on
        // ages 1..10 and removal happens on the tick that finds age 20.
        if (this.age++ >= this.lifetime) {
            this.remove();
        } else if (this.soulAlive()) {
            // Progress in (0, 1]; it reaches exactly 1 on the last alive tick.
            float p = (float)this.age / (float)this.soulLife;
            float dt = TICK / (float)this.substeps;
            // Scaled to blocks per second to match dt in seconds; tick divides back by 20 after
            // the loop.
            double vx = this.xd * 20.0;
            double vy = this.yd * 20.0;
            double vz = this.zd * 20.0;

            for(int s = 1; s <= this.substeps; ++s) {
                double ax = 0.0;
                double ay = 0.0;
                double az = 0.0;
                double orbitV;
                switch (this.behaviour) {
                    case ORBIT:
                    case BURST:
                        orbitV = this.vortex;
                        break;
                    default:
                        // SUMMON draws a fresh sign each substep, so its sideways push jitters
                        // rather than circling, and it fades to zero as p nears 1.
                        orbitV = (double)(this.random.nextBoolean() ? 1.0F : -1.0F) * (double)this.vortex * (double)(1.0F - p);
                }

                // Tangential push around the centre point
                double dx = this.cx - this.x;
                double dy = this.cy - this.y;
                double dz = this.cz - this.z;
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Skipped at the centre to avoid dividing by zero; the push (-dz, dx)/len is
                // horizontal and perpendicular to the centre direction, normalised by the full 3D
                // distance.
                if (len > 1.0E-5) {
                    ax += -dz / len * orbitV;
                    az += dx / len * orbitV;
                }

                double dragNow;
                if (this.behaviour == SoulLeaderParticle.Behaviour.BURST) {
                    double f = 0.6;
                    // BURST adds a sinusoidal turbulence field of amplitude 15, sampled at the
                    // current position and phased by seed, plus a constant upward 2 on y.
                    ax += 15.0 * Math.sin(this.y * f + (double)this.seed) * Math.cos(this.z * f * 1.3);
                    ay += 15.0 * Math.sin(this.z * f + (double)this.seed * 0.7) * Math.cos(this.x * f * 1.3) + 2.0;
                    az += 15.0 * Math.sin(this.x * f + (double)this.seed * 1.3) * Math.cos(this.y * f * 1.3);
                    dragNow = this.drag * ColorUtil.sample(BURST_DRAG, p);
                } else if (this.behaviour == SoulLeaderParticle.Behaviour.ORBIT) {
                    dragNow = this.drag;
                } else {
                    dragNow = this.drag * (1.0F - p);
                }

                // Implicit damping stays stable for any drag; e.g. drag 4 with one substep (dt
                // 0.05) gives 1/1.2 ≈ 0.833.
                double damp = 1.0 / (1.0 + dragNow * (double)dt);
                vx = (vx + ax * (double)dt) * damp;
                vy = (vy + ay * (double)dt) * damp;
                vz = (vz + az * (double)dt) * damp;
                this.setPos(this.x + vx * (double)dt, this.y + vy * (double)dt, this.z + vz * (double)dt);
                // Each substep gets a fractional time; e.g. at age 5 with 3 substeps the points
                // are stamped 4.333, 4.667 and 5.0, on the same clock as renderTime.
                this.pushPoint((float)(this.age - 1) + (float)s / (float)this.substeps);
            }

            this.xd = vx / 20.0;
            this.yd = vy / 20.0;
            this.zd = vz / 20.0;
            this.updateColor(p);
        }
    }

    /**
     * Shifts all four arrays right by one and writes the current position at index 0; once full,
     * the oldest entry falls off the end. The arrays must stay in step, since index k describes
     * one point across all four.
     */
    private void pushPoint(float time) {
        int n = Math.min(this.hCount, MAX_POINTS - 1);
        System.arraycopy(this.hX, 0, this.hX, 1, n);
        System.arraycopy(this.hY, 0, this.hY, 1, n);
        System.arraycopy(this.hZ, 0, this.hZ, 1, n);
        System.arraycopy(this.hT, 0, this.hT, 1, n);
        this.hX[0] = this.x;
        this.hY[0] = this.y;
        this.hZ[0] = this.z;
        this.hT[0] = time;
        this.hCount = n + 1;
    }

    private void updateColor(float p) {
        // Smoothstep falloff: 1 at p = 0, 0.5 at p = 0.5, 0 at p = 1.
        float fade = 1.0F - p * p * (3.0F - 2.0F * p);
        switch (this.behaviour) {
            case ORBIT:
                float[] c = this.necro ? NECRO_ORBIT_RGB : ORBIT_RGB;
                this.setColor(c[0], c[1], c[2]);
                this.alpha = fade;
                break;
            case BURST:
                float i = ColorUtil.sample(BURST_I, p);
                ParticleUtil.setHdrColor(this, this.hue[0] * i, this.hue[1] * i, this.hue[2] * i);
                this.alpha = fade;
                break;
            default:
                float ix = ColorUtil.sample(SOUL_BLUE_SHADER, p);
                // Necro SUMMON heads use the blue table for all channels, so only the hue sets
                // their colour.
                float g = this.necro ? ix : ColorUtil.sample(SOUL_GREEN_SHADER, p);
                ParticleUtil.setHdrColor(this, this.hue[0] * ix, this.hue[1] * g, this.hue[2] * ix);
                this.alpha = 1.0F;
        }

    }

    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        // Uses the same clock as the history stamps, so renderTime - hT[k] is a point's age in
        // ticks.
        float renderTime = (float)(this.age - 1) + partialTicks;
        boolean alive = this.soulAlive();
        // The head is interpolated between the previous and current tick and made camera-relative,
        // as all vertices are.
        Vector3f head = new Vector3f((float)(Mth.lerp(partialTicks, this.xo, this.x) - cam.x), (float)(Mth.lerp(partialTicks, this.yo, this.y) - cam.y), (float)(Mth.lerp(partialTicks, this.zo, this.z) - cam.z));
        this.renderTrail(buffer, camera, cam, head, alive, renderTime);
        if (alive) {
            this.renderLeader(buffer, camera, head);
        }

    }

    /**
     * Builds a polyline from the head (while alive) back through history points younger than
     * TRAIL_TICKS, then extrudes it into a ribbon of quads whose u runs from 0 at the head to 1 at
     * the tail.
     */
    private void renderTrail(VertexConsumer buffer, Camera camera, Vec3 cam, Vector3f head, boolean alive, float renderTime) {
        // Two spare slots beyond the history: one for the head and one for the cut-off point.
        Vector3f[] pts = new Vector3f[MAX_POINTS + 2];
        float[] ages = new float[MAX_POINTS + 2];
        int n = 0;
        if (alive) {
            pts[n] = head;
            ages[n++] = 0.0F;
        }

        for(int k = 0; k < this.hCount && n < pts.length; ++k) {
            float a = renderTime - this.hT[k];
            // While alive, points stamped after renderTime (a <= 0) are skipped because the
            // interpolated head stands in for them; after death every point is kept, with negative
            // ages clamped to 0.
            if (!(a <= 0.0F) || !alive) {
                Vector3f p = new Vector3f((float)(this.hX[k] - cam.x), (float)(this.hY[k] - cam.y), (float)(this.hZ[k] - cam.z));
                if (a >= TRAIL_TICKS) {
                    // Cut the trail off exactly at its maximum age
                    if (n > 0) {
                        // Places the end at age exactly TRAIL_TICKS between the last kept point
                        // and this one; e.g. ages 7 and 9 give t = (8 - 7) / (9 - 7) = 0.5, the
                        // midpoint. With no kept point, the trail ends empty.
                        float t = (TRAIL_TICKS - ages[n - 1]) / Math.max(a - ages[n - 1], 1.0E-4F);
                        pts[n] = (new Vector3f(pts[n - 1])).lerp(p, Mth.clamp(t, 0.0F, 1.0F));
                        ages[n++] = TRAIL_TICKS;
                    }
                    break;
                }

                pts[n] = p;
                ages[n++] = Math.max(a, 0.0F);
            }
        }

        if (n >= 2) {
            float[] u = new float[n];
            float total = 0.0F;

            // Cumulative arc length, later divided by total so u spans 0..1 however long the trail
            // is.
            for(int i = 1; i < n; ++i) {
                total += pts[i].distance(pts[i - 1]);
                u[i] = total;
            }

            // A near-zero-length trail is not drawn, which also avoids dividing by total.
            if (!(total < 1.0E-4F)) {
                for(int i = 1; i < n; ++i) {
                    u[i] /= total;
                }

                Vector3f[] sides = new Vector3f[n];

                for(int i = 0; i < n; ++i) {
                    // Central difference of the neighbours, clamped at the ends; crossing it with
                    // -pts[i], the direction toward the camera, gives a width direction that faces
                    // the viewer.
                    Vector3f tangent = (new Vector3f(pts[Math.max(i - 1, 0)])).sub(pts[Math.min(i + 1, n - 1)]);
                    Vector3f side = tangent.cross(new Vector3f(pts[i]).negate(), new Vector3f());
                    // The cross product degenerates when the trail points at the camera; the code
                    // reuses the previous side, or the camera's left vector for the first point.
                    if (side.lengthSquared() < 1.0E-10F) {
                        side = i > 0 ? new Vector3f(sides[i - 1]) : new Vector3f(camera.getLeftVector());
                    }

                    sides[i] = side.normalize().mul(TRAIL_HALF_WIDTH);
                }

                for(int i = 0; i < n - 1; ++i) {
                    float[] trail = this.necro ? NECRO_TRAIL_RGB : TRAIL_RGB;
                    // Coincident points would make a zero-area quad and are skipped.
                    if (!(pts[i].distanceSquared(pts[i + 1]) < 1.0E-8F)) {
                        quad(buffer, MODE_TRAIL, new Vector3f(pts[i]).add(sides[i]), u[i], 0.0F, (new Vector3f(pts[i + 1])).add(sides[i + 1]), u[i + 1], 0.0F, (new Vector3f(pts[i + 1])).sub(sides[i + 1]), u[i + 1], 1.0F, (new Vector3f(pts[i])).sub(sides[i]), u[i], 1.0F, trail[0], trail[1], trail[2], 1.0F);
                    }
                }

            }
        }
    }

    /**
     * Draws the head as one quad along its velocity, turned toward the camera and coloured with
     * the values updateColor last set.
     */
    private void renderLeader(VertexConsumer buffer, Camera camera, Vector3f center) {
        Vector3f axis = new Vector3f((float)this.xd, (float)this.yd, (float)this.zd);
        float speed = axis.length();
        // A nearly still head stands upright instead of dividing by a tiny speed.
        if (speed < 1.0E-4F) {
            axis.set(0.0F, 1.0F, 0.0F);
        } else {
            axis.div(speed);
        }

        Vector3f side = axis.cross(new Vector3f(center).negate(), new Vector3f());
        if (side.lengthSquared() < 1.0E-10F) {
            side.set(camera.getLeftVector());
        }

        side.normalize();
        float halfW = this.width * 0.5F;
        float halfL;
        if (this.behaviour == SoulLeaderParticle.Behaviour.SUMMON) {
            // SUMMON heads stretch with speed in blocks per tick: 0 gives 1.5x length, 3 or more
            // gives 2x, and 1.5 gives 1.75x.
            halfL = this.length * Mth.lerp(Mth.clamp(speed / 3.0F, 0.0F, 1.0F), 1.5F, 2.0F) * 0.5F;
        } else {
            halfL = this.length * 0.5F;
        }

        Vector3f top = (new Vector3f(axis)).mul(halfL).add(center);
        Vector3f bottom = (new Vector3f(axis)).mul(-halfL).add(center);
        Vector3f sw = (new Vector3f(side)).mul(halfW);
        quad(buffer, MODE_LEADER, new Vector3f(top).sub(sw), 0.0F, 0.0F, (new Vector3f(top)).add(sw), 1.0F, 0.0F, (new Vector3f(bottom)).add(sw), 1.0F, 1.0F, (new Vector3f(bottom)).sub(sw), 0.0F, 1.0F, this.rCol, this.gCol, this.bCol, this.alpha);
    }

    /**
     * Appends four vertices in the given corner order, all with the same colour; mode goes into
     * the first UV2 component for the shader to read.
     */
    static void quad(VertexConsumer buffer, int mode, Vector3f pos0, float u0, float v0, Vector3f pos1, float u1, float v1, Vector3f pos2, float u2, float v2, Vector3f pos3, float u3, float v3, float red, float green, float blue, float alpha) {
        buffer.addVertex(pos0.x, pos0.y, pos0.z).setUv(u0, v0).setColor(red, green, blue, alpha).setUv2(mode, 0);
        buffer.addVertex(pos1.x, pos1.y, pos1.z).setUv(u1, v1).setColor(red, green, blue, alpha).setUv2(mode, 0);
        buffer.addVertex(pos2.x, pos2.y, pos2.z).setUv(u2, v2).setColor(red, green, blue, alpha).setUv2(mode, 0);
        buffer.addVertex(pos3.x, pos3.y, pos3.z).setUv(u3, v3).setColor(red, green, blue, alpha).setUv2(mode, 0);
    }

    /**
     * Each instance fixes one Behaviour for the particles it creates; the no-argument constructor
     * uses SUMMON.
     */
    public static class Provider implements ParticleProvider<MCDEffectOption> {
        private final Behaviour behaviour;

        public Provider() {
            this(SoulLeaderParticle.Behaviour.SUMMON);
        }

        public Provider(Behaviour behaviour) {
            this.behaviour = behaviour;
        }

        public Particle createParticle(MCDEffectOption option, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new SoulLeaderParticle(level, x, y, z, xd, yd, zd, option, this.behaviour);
        }
    }

    public enum Behaviour {
        SUMMON,
        ORBIT,
        BURST;

    }
}
