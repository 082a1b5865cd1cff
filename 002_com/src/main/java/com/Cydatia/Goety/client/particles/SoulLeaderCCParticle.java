/*
 * Client-side particle that moves a glowing head around an anchor point and draws a ribbon behind
 * it from its recorded positions. The constructor picks length, sub-step count, swirl strength and
 * drag per behaviour from the spawn options. Each tick integrates velocity in sub-steps, pushes a
 * timestamped position into a fixed-size history after every sub-step, then recomputes colour.
 * Rendering reads that history: the trail keeps points younger than TRAIL_TICKS and cuts the
 * oldest segment at exactly that age, while the head is a velocity-aligned quad drawn only while
 * age is within soulLife. The provider fixes one behaviour per factory instance.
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
import net.minecraft.world.phys.Vec3;

/**
 * Soul leader quad followed by a camera-facing ribbon trail.
 * <p>
 * The behaviour (SUMMON, ORBIT or BURST) selects the motion around the anchor
 * and the colouring over the particle's life.
 * <p>
 * — TRAIL (lifetime: soulLife + 8 + 2) —
 * Snapshots older than {@link #TRAIL_TICKS} (8) are cut off. While the
 * leader is alive the trail is drawn from the head; after it dies the trail
 * keeps draining until the particle is removed.
 */
public class SoulLeaderCCParticle extends Particle {
    /**
     * Written by quad as the first UV2 component of every vertex, marking each quad as head or
     * trail.
     */
    public static final int MODE_LEADER = 0;
    public static final int MODE_TRAIL = 1;

    /**
     * tick() splits this into substeps for dt in seconds, which is why per-tick velocities are
     * multiplied by 20 before integration.
     */
    private static final float TICK = 0.05F;        // seconds per game tick

    // ── Trail tuning ──
    private static final int TRAIL_TICKS = 8;       // snapshots live this many ticks
    private static final float TRAIL_HALF_WIDTH = 0.15F;
    private static final int MAX_SUBSTEPS = 3;
    /**
     * Sizes the history; ORBIT and BURST record 3 points per tick, so 8 ticks need 24 and 6 are
     * spare. pushPoint drops the oldest once all 30 are filled.
     */
    private static final int MAX_POINTS = 30;       // TRAIL_TICKS * MAX_SUBSTEPS + headroom

    public enum Behaviour { SUMMON, ORBIT, BURST }

    // ── Shared table ──

    /** Intensity over life for the default (SUMMON) behaviour. */
    public static final float[] SOUL_GREEN_SHADER = {
            800, 748.13F, 616.85F, 442.67F, 262.1F, 111.66F, 27.84F, 18.41F,
            14.42F, 10.93F, 6.94F, 2.95F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F
    };

    // ── BURST tables (monotonic) ──
    /** BURST intensity 20→1 over life. */
    private static final float[] BURST_I = {
            20, 19.81F, 19.17F, 18.29F, 16.99F, 15.63F, 13.9F, 12.29F,
            10.38F, 8.71F, 7.1F, 5.37F, 4.01F, 2.71F, 1.83F, 1.19F, 1
    };
    /**
     * BURST drag multiplier over life: full drag for most of the life, then
     * falling to 0 over the last part.
     */
    private static final float[] BURST_DRAG = {
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0.984F, 0.9F, 0.724F, 0.432F, 0F
    };

    // ── Immutable-after-spawn config ──
    private final Behaviour behaviour;
    /**
     * cx and cz are offset by the option's cx and cz, but cy is the spawn height itself, so the
     * anchor starts level with the particle.
     */
    private final double cx, cy, cz;   // animation anchor
    private final float[] hue;
    private final float width, length;
    private final int soulLife;

    // Per-particle sub-step count and motion parameters.
    private final int substeps;
    private final float vortex;
    private final float drag;
    /**
     * Random phase in [0, 100) that shifts the BURST sinusoidal field so particles spawned
     * together diverge.
     */
    private final float seed;
    // ── Tick-driven snapshots (ticks since spawn) ──
    private final double[] hX = new double[MAX_POINTS];
    private final double[] hY = new double[MAX_POINTS];
    private final double[] hZ = new double[MAX_POINTS];
    private final float[] hT = new float[MAX_POINTS];
    private int hCount;

    protected SoulLeaderCCParticle(ClientLevel level, double x, double y, double z,
                                    double xd, double yd, double zd, SoulLeaderCCParticleOption o, Behaviour behaviour) {
        super(level, x, y, z);
        this.behaviour = behaviour;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        this.cx = x + o.cx;
        this.cy = y;
        this.cz = z + o.cz;

        ColorUtil c = new ColorUtil(o.color);
        this.hue = new float[]{c.red, c.green, c.blue};
        this.width  = o.size;

        // Clamped to at least 1 so p = age / soulLife in tick() never divides by zero.
        this.soulLife = Math.max(o.life, 1);
        // lifetime = soulLife + 8 + 2. Trail TICKS 8.
        this.lifetime = soulLife + TRAIL_TICKS + 2;

        this.seed = random.nextFloat() * 100.0F;
        switch (behaviour) {
            case ORBIT -> {
                this.length = o.size * 1.4545455F;
                this.substeps = MAX_SUBSTEPS;
                // ORBIT: strong swirl of constant sign, 900 to 1000, with constant drag 20.
                this.vortex = (90000.0f + random.nextFloat() * 10000.0f) / 100.0f;
                this.drag = 20;
            }
            case BURST -> {
                this.length = o.size * 1.4545455F;
                this.substeps = MAX_SUBSTEPS;
                // BURST: weak swirl of either sign, -20 to 20, with drag in [3, 4) that its table
                // scales down over life.
                this.vortex = (random.nextFloat() * 4000.0f - 2000.0f) / 100.0f;
                this.drag = 3.0F + random.nextFloat();
            }
            // SUMMON and any other value: one sub-step per tick, no stretch factor on length, and
            // a swirl whose sign is re-rolled every sub-step.
            default -> {
                this.length = o.size;
                this.substeps = 1;
                this.vortex = 115.47f;
                this.drag = 4.0f;
            }
        }

        this.hasPhysics = false;   // motion is integrated in tick()

        this.friction = 1.0f;
        this.gravity = 0.0f;

        // Seeds the history with the spawn position at time 0, so a trail exists before the first
        // tick. updateColor(0) sets the opening colour.
        pushPoint(0f);
        updateColor(0f);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ModRenderType.PARTICLE_SOUL;
    }

    @Override
    public net.minecraft.world.phys.AABB getRenderBoundingBox(float partialTicks) {
        // An infinite box keeps the particle from being culled while the head is off screen but
        // the trail is still visible.
        return net.minecraft.world.phys.AABB.INFINITE;
    }

    // ── Lifecycle ──

    /**
     * Head visible only while age <= soulLife. After that the head disappears
     * completely and only the trail continues to shrink and die.
     */
    private boolean soulAlive() {
        return this.age <= soulLife;
    }

    // ── Tick: snapshot recording + cleanup ──

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;

        // The comparison uses the value from before the increment, so the last tick that runs
        // motion leaves age equal to lifetime.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // Once the head is dead, position and history stop changing. render() keeps aging the
        // stored points through renderTime until all of them pass TRAIL_TICKS.
        if (!soulAlive()) return;   // frozen head; trail drains

        // age is already incremented, so p runs from 1/soulLife on the first tick to exactly 1
        // when age equals soulLife, never above.
        float p = (float) this.age / this.soulLife;
        // Sub-stepped integration; each sub-step records a trail point.
        float dt = TICK / this.substeps;

        // Seed velocity from last tick's result (metres/s), integrated in world space.
        double vx = this.xd * 20.0, vy = this.yd * 20.0, vz = this.zd * 20.0;
        for (int s = 1; s <= this.substeps; s++) {
            double ax = 0, ay = 0, az = 0;

            double swirl = switch (this.behaviour) {
                case ORBIT, BURST -> this.vortex;
                // SUMMON's swirl flips sign at random each sub-step and weakens linearly to 0 at
                // the end of life.
                default -> (this.random.nextBoolean() ? 1.0 : -1.0) * this.vortex * (1.0F - p);
            };            // Swirl is horizontal (x–z) tangential; normalise guards anchor==pos float drift.
            // The tangent (-nz, 0, nx)/d is horizontal, but d includes the vertical offset, so a
            // mostly vertical offset gives a weaker push. Example: anchor 1 block toward +x pushes
            // toward +z with full swirl.
            double nx = this.cx - this.x, ny = this.cy - this.y, nz = this.cz - this.z;
            double d = Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (d > 1.0E-5) {
                ax += -nz / d * swirl;
                az += nx / d * swirl;
            }            if (this.behaviour == Behaviour.BURST) {
                // BURST adds a sinusoidal field of position and seed, up to 15 per axis, plus a
                // constant upward 2 on y.
                double f = 0.6;
                ax += 15.0 * Math.sin(this.y * f + this.seed) * Math.cos(this.z * f * 1.3);
                ay += 15.0 * Math.sin(this.z * f + this.seed * 0.7) * Math.cos(this.x * f * 1.3) + 2.0;
                az += 15.0 * Math.sin(this.x * f + this.seed * 1.3) * Math.cos(this.y * f * 1.3);
            }
            // BURST drag follows its table, ORBIT keeps constant drag, others fade with life.
            double dragNow = this.drag;
            if (this.behaviour == Behaviour.BURST) {
                dragNow = this.drag * ColorUtil.sample(BURST_DRAG, p);
            } else if (this.behaviour != Behaviour.ORBIT) {
                dragNow = this.drag * (1.0F - p);
            }            double damp = 1.0 / (1.0 + dragNow * dt);
            // damp = 1/(1+dragNow·dt) stays in (0, 1] because dragNow is never negative, as p ≤ 1
            // and the table entries are ≥ 0. Example: ORBIT drag 20 with dt = 1/60 s gives damp
            // 0.75.
            vx = (vx + ax * dt) * damp;
            vy = (vy + ay * dt) * damp;
            vz = (vz + az * dt) * damp;

            this.setPos(this.x + vx * dt, this.y + vy * dt, this.z + vz * dt);
            // Example: on the tick that makes age 5 with 3 sub-steps, the stamps are 4.333, 4.667
            // and 5.0. render's renderTime = (age-1)+partialTicks then reads a just-recorded point
            // as age 0.
            pushPoint((this.age - 1) + (float) s / this.substeps);   // fractional-tick timestamp
        }
        // Stored back per tick, so the next tick and renderLeader read the final sub-step's
        // velocity.
        this.xd = vx / 20.0;
        this.yd = vy / 20.0;
        this.zd = vz / 20.0;

        updateColor(p);
    }

    /**
     * Shifts every entry one slot older, losing the oldest once 30 are held, then writes the
     * current position at index 0. hCount never exceeds MAX_POINTS.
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
        // Smooth-step fade over life.
        float fade = 1.0F - p * p * (3.0F - 2.0F * p);
        switch (this.behaviour) {
            case ORBIT -> {
                // ORBIT uses the plain hue. BURST and SUMMON scale the hue by a sampled intensity
                // as an HDR colour.
                setColor(this.hue[0], this.hue[1], this.hue[2]);
                this.alpha = fade;
            }
            case BURST -> {
                float i = ColorUtil.sample(BURST_I, p);
                ParticleUtil.setHdrColor(this, this.hue[0] * i, this.hue[1] * i,
                        this.hue[2] * i);
                this.alpha = fade;
            }
            default -> {
                float i = ColorUtil.sample(SOUL_GREEN_SHADER, p);
                ParticleUtil.setHdrColor(this, this.hue[0] * i, this.hue[1] * i,
                        this.hue[2] * i);
                // SUMMON stays fully opaque; only its intensity table dims it.
                this.alpha = 1.0F;
            }
        }
    }

    // ── Render ──

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        float renderTime = (this.age - 1) + partialTicks;
        boolean alive = soulAlive();

        // Head position is interpolated between the last two ticks and made relative to the
        // camera, the same space the trail points use.
        org.joml.Vector3f head = new org.joml.Vector3f(
                (float) (net.minecraft.util.Mth.lerp(partialTicks, this.xo, this.x) - cam.x),
                (float) (net.minecraft.util.Mth.lerp(partialTicks, this.yo, this.y) - cam.y),
                (float) (net.minecraft.util.Mth.lerp(partialTicks, this.zo, this.z) - cam.z));

        renderTrail(buffer, camera, cam, head, alive, renderTime);

        if (alive) renderLeader(buffer, camera, head);
    }

    // ── Trail (camera-facing ribbon) ──

    private void renderTrail(VertexConsumer buffer, Camera camera, Vec3 cam,
                              org.joml.Vector3f head, boolean alive, float renderTime) {
        org.joml.Vector3f[] pts = new org.joml.Vector3f[MAX_POINTS + 2];
        float[] ages = new float[MAX_POINTS + 2];
        int n = 0;

        // While alive, the interpolated head leads the trail at age 0 and points not yet older
        // than renderTime are skipped so they don't double back past it. After death there is no
        // head and ages clamp at 0.
        if (alive) {
            pts[n] = head;
            ages[n++] = 0f;
        }
        for (int k = 0; k < this.hCount && n < pts.length; k++) {
            float a = renderTime - this.hT[k];
            if (a <= 0f && alive) continue;

            org.joml.Vector3f p = new org.joml.Vector3f(
                    (float) (this.hX[k] - cam.x),
                    (float) (this.hY[k] - cam.y),
                    (float) (this.hZ[k] - cam.z));
            // The first point at or past TRAIL_TICKS ends the list, because all later points are
            // older. A last point is placed where age hits exactly 8. Example: previous kept age 7
            // and this age 9 give t = 0.5, the midpoint.
            if (a >= TRAIL_TICKS) {
                if (n > 0) {
                    float t = (TRAIL_TICKS - ages[n - 1])
                            / Math.max(a - ages[n - 1], 1.0E-4F);
                    pts[n] = new org.joml.Vector3f(pts[n - 1]).lerp(p,
                            net.minecraft.util.Mth.clamp(t, 0f, 1f));
                    ages[n++] = TRAIL_TICKS;
                }
                break;
            }
            pts[n] = p;
            ages[n++] = Math.max(a, 0f);
        }
        // A ribbon needs at least two points. With fewer, or with near-zero total length, nothing
        // is drawn.
        if (n < 2) return;

        // u becomes arc length normalised to 0 at the first point and 1 at the last, used as the
        // texture's u coordinate along the trail.
        float[] u = new float[n];
        float total = 0f;
        for (int i = 1; i < n; i++) {
            total += pts[i].distance(pts[i - 1]);
            u[i] = total;
        }
        if (total < 1.0E-4F) return;
        for (int i = 1; i < n; i++) u[i] /= total;

        org.joml.Vector3f[] sides = new org.joml.Vector3f[n];
        for (int i = 0; i < n; i++) {
            // The tangent runs from the previous neighbour to the next, one-sided at the ends.
            // Crossing it with the direction toward the camera gives a width vector that keeps the
            // ribbon facing the viewer, falling back to the previous side or the camera's left
            // when degenerate.
            org.joml.Vector3f tangent = new org.joml.Vector3f(pts[Math.max(i - 1, 0)])
                    .sub(pts[Math.min(i + 1, n - 1)]);
            org.joml.Vector3f side = tangent.cross(new org.joml.Vector3f(pts[i]).negate(),
                    new org.joml.Vector3f());
            if (side.lengthSquared() < 1.0E-10F) {
                side = i > 0 ? new org.joml.Vector3f(sides[i - 1])
                        : new org.joml.Vector3f(camera.getLeftVector());
            }
            sides[i] = side.normalize().mul(TRAIL_HALF_WIDTH);
        }

        for (int i = 0; i < n - 1; i++) {
            float[] trail = this.hue;
            // Coincident points would give a zero-area quad, so that segment is skipped.
            if (pts[i].distanceSquared(pts[i + 1]) < 1.0E-8F) continue;
            // Trail quads use the raw hue at full alpha. v runs 0 to 1 across the width, and
            // neighbouring segments share edge vertices.
            quad(buffer, MODE_TRAIL,
                    new org.joml.Vector3f(pts[i]).add(sides[i]), u[i], 0f,
                    new org.joml.Vector3f(pts[i + 1]).add(sides[i + 1]), u[i + 1], 0f,
                    new org.joml.Vector3f(pts[i + 1]).sub(sides[i + 1]), u[i + 1], 1f,
                    new org.joml.Vector3f(pts[i]).sub(sides[i]), u[i], 1f,
                    trail[0], trail[1], trail[2], 1f);
        }
    }

    // ── Leader (velocity-aligned, camera-facing billboard) ──

    private void renderLeader(VertexConsumer buffer, Camera camera, org.joml.Vector3f c) {
        // The long axis follows the last per-tick velocity. Near rest it falls back to vertical.
        org.joml.Vector3f axis = new org.joml.Vector3f((float) this.xd, (float) this.yd, (float) this.zd);
        float speed = axis.length();
        if (speed < 1.0E-4F) axis.set(0f, 1f, 0f);
        else axis.div(speed);
        org.joml.Vector3f side = axis.cross(new org.joml.Vector3f(c).negate(),
                new org.joml.Vector3f());
        if (side.lengthSquared() < 1.0E-10F) side.set(camera.getLeftVector());
        side.normalize();

        float halfW = this.width * 0.5F;
        float halfL;
        // SUMMON stretches with speed in blocks per tick. Example: speed 1.5 makes clamp(0.5) lerp
        // to 1.75, so halfL = length·0.875. Other behaviours use length as is.
        if (this.behaviour == Behaviour.SUMMON) {
            halfL = this.length * net.minecraft.util.Mth.lerp(
                    net.minecraft.util.Mth.clamp(speed / 3.0F, 0f, 1f), 1.5F, 2F) * 0.5F;
        } else {
            halfL = this.length * 0.5F;
        }

        org.joml.Vector3f top = new org.joml.Vector3f(axis).mul(halfL).add(c);
        org.joml.Vector3f bottom = new org.joml.Vector3f(axis).mul(-halfL).add(c);
        org.joml.Vector3f sw = new org.joml.Vector3f(side).mul(halfW);

        // Colour and alpha come from the last updateColor call.
        quad(buffer, MODE_LEADER,
                new org.joml.Vector3f(top).sub(sw), 0f, 0f,
                new org.joml.Vector3f(top).add(sw), 1f, 0f,
                new org.joml.Vector3f(bottom).add(sw), 1f, 1f,
                new org.joml.Vector3f(bottom).sub(sw), 0f, 1f,
                this.rCol, this.gCol, this.bCol, this.alpha);
    }

    // ── Quad ──

    static void quad(VertexConsumer b, int mode,
                             org.joml.Vector3f p0, float u0, float v0,
                             org.joml.Vector3f p1, float u1, float v1,
                             org.joml.Vector3f p2, float u2, float v2,
                             org.joml.Vector3f p3, float u3, float v3,
                             float r, float g, float bl, float a) {
        // Emits the four corners in the given order, each with its UV, the shared colour, and UV2
        // set to (mode, 0).
        b.addVertex(p0.x, p0.y, p0.z).setUv(u0, v0).setColor(r, g, bl, a).setUv2(mode, 0);
        b.addVertex(p1.x, p1.y, p1.z).setUv(u1, v1).setColor(r, g, bl, a).setUv2(mode, 0);
        b.addVertex(p2.x, p2.y, p2.z).setUv(u2, v2).setColor(r, g, bl, a).setUv2(mode, 0);
        b.addVertex(p3.x, p3.y, p3.z).setUv(u3, v3).setColor(r, g, bl, a).setUv2(mode, 0);
    }

    // ── Provider ──

    public static class Provider implements ParticleProvider<SoulLeaderCCParticleOption> {
        /**
         * One behaviour per provider; the no-argument constructor gives SUMMON.
         */
        private final Behaviour behaviour;

        public Provider() {
            this(Behaviour.SUMMON);
        }

        public Provider(Behaviour behaviour) {
            this.behaviour = behaviour;
        }

        @Override
        public Particle createParticle(SoulLeaderCCParticleOption o, ClientLevel level,
                                        double x, double y, double z,
                                        double xd, double yd, double zd) {
            return new SoulLeaderCCParticle(level, x, y, z, xd, yd, zd, o, this.behaviour);
        }
    }
}
