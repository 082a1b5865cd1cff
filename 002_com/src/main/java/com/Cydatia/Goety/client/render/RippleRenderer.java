/*
 * Draws ripple entities as expanding, optionally noisy ring ribbons and spawns particles along
 * their wave fronts. The per-entity render call only adds the ripple to the shared static QUEUE,
 * and nothing in this class removes entries from it. The geometry is built later, when drawRipple
 * is called once per Pass with a vertex consumer and the camera position. drawRipple walks the
 * active waves, drawBand builds inner, centre and outer point rows and emits quads, and noise and
 * hash supply deterministic jitter keyed by wave, band and flicker step. clientTick is a separate
 * per-tick entry point for particles.
 */
package com.Cydatia.Goety.client.render;

import com.Cydatia.Goety.common.entities.projectiles.Ripple;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renders a {@link Ripple}: visible ripples are queued and drawn later per {@link Pass} as
 * expanding ring ribbons built from the style's {@linkplain Ripple.Band bands}; also spawns
 * the particles emitted along the wave fronts.
 */
public class RippleRenderer extends EntityRenderer<Ripple> {

    /**
     * The render pass a band is drawn in.
     */
    public enum Pass {
        TRANSLUCENT, ADDITIVE, ELECTRIC;

        /**
         * Electric wins over additive when a band sets both flags; every other band is
         * translucent.
         */
        public static Pass of(Ripple.Band band) {
            return band.electric() ? ELECTRIC : band.additive() ? ADDITIVE : TRANSLUCENT;
        }
    }

    /**
     * Filled by render during entity rendering and read when the passes are drawn; the contains
     * check keeps each ripple in it at most once.
     */
    public static final List<Ripple> QUEUE = new ArrayList<>();

    /** Target ribbon segment length in blocks. */
    public static final float SEGMENT_LENGTH = 0.3F;

    /** Frames stacked vertically in the electric texture. */
    public static final int ELECTRIC_FRAMES = 4;

    /** Blocks of arc covered by one electric texture tile. */
    public static final float ELECTRIC_TILING = 1.2F;

    public RippleRenderer(EntityRendererProvider.Context manager) {
        super(manager);
        // No shadow is drawn beneath ripples.
        shadowRadius = 0.0f;
    }

    @Override
    public void render(Ripple ripple, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Ripples with the NONE style are never queued. The contains check stops repeated render
        // calls from queuing the same ripple twice before the queue is drained.
        if (ripple.getStyle() != Ripple.RippleStyle.NONE && !QUEUE.contains(ripple)) {
            QUEUE.add(ripple);
        }
    }

    @Override
    public ResourceLocation getTextureLocation(Ripple entity) {
        // Only satisfies the abstract method; render never binds a texture itself.
        return InventoryMenu.BLOCK_ATLAS;
    }

    /**
     * Draws every active wave of the ripple, limited to the bands belonging to the given pass.
     */
    public static void drawRipple(Ripple ripple, float partialTicks, PoseStack poseStack, VertexConsumer consumer, Vec3 cam, Pass pass) {
        Ripple.RippleStyle style = ripple.getStyle();
        Ripple.Band[] bands = style.bands(ripple);
        // With no bands there is nothing to draw, and returning here also skips the pose push.
        if (bands.length == 0) return;
        float age = ripple.getAge(partialTicks);
        // Flicker counts the whole flicker periods elapsed, with the period forced to at least 1
        // tick so it never divides by zero. For example, flickerTicks 3 and age 7.5 give flicker
        // 2, so the noise changes every 3 ticks.
        int flicker = (int) (age / Math.max(1, style.flickerTicks));
        poseStack.pushPose();
        // Geometry is built around the ripple origin in camera-relative space. camLocal is the
        // camera expressed in that same origin, for billboarding.
        poseStack.translate(ripple.getX() - cam.x, ripple.getY() - cam.y, ripple.getZ() - cam.z);
        Matrix4f pose = poseStack.last().pose();
        Vec3 camLocal = cam.subtract(ripple.getX(), ripple.getY(), ripple.getZ());
        int[] range = ripple.getActiveWaveRange(age);
        for (int w = range[0]; w <= range[1]; w++) {
            float progress = ripple.getWaveProgress(w, age);
            // Waves in the range that have not started yet report negative progress and are
            // skipped.
            if (progress < 0.0F) continue;
            float radius = ripple.getWaveRadius(progress);
            float alpha = style.fade.alpha(progress);
            // Waves under 0.05 blocks in radius, or with a fade alpha at or below 0.003, would not
            // be visible and are skipped.
            if (radius < 0.05F || alpha <= 0.003F) continue;
            for (int b = 0; b < bands.length; b++) {
                if (Pass.of(bands[b]) != pass) continue;
                // The hash base differs per wave and per band, so each gets its own noise pattern.
                // For example, wave 2 and band 1 give 2*31 + 1*7 = 69.
                drawBand(ripple, bands[b], radius, alpha, flicker, w * 31 + b * 7, pose, consumer, camLocal);
            }
        }
        poseStack.popPose();
    }

    /** Draws one band of a wave as a ribbon split into an inner and an outer half around its centre line. */
    private static void drawBand(Ripple ripple, Ripple.Band band, float radius, float alpha,
                                  int flicker, int hashBase, Matrix4f pose, VertexConsumer consumer, Vec3 camLocal) {
        float arc = ripple.getAngle();
        // An arc of 360 degrees or more is a closed ring starting at yaw 0; smaller arcs are
        // centred on the facing yaw.
        boolean full = arc >= 360.0F;
        float start = full ? 0.0F : ripple.getFacingYaw() - arc * 0.5F;
        float arcLength = radius * arc * Mth.DEG_TO_RAD;
        // Segments aim for SEGMENT_LENGTH blocks of arc each, clamped to 12..360. For example,
        // radius 4 and arc 90 give arcLength 6.28; 6.28 / 0.3 = 20.9, so 21 segments and 22 points
        // per row.
        int segments = Mth.clamp(Mth.ceil(arcLength / SEGMENT_LENGTH), 12, 360);
        float[][] inner = new float[segments + 1][3];
        float[][] center = new float[segments + 1][3];
        float[][] outer = new float[segments + 1][3];
        for (int i = 0; i <= segments; i++) {
            // A full ring reuses the first sample for its last point so the noise closes seamlessly.
            int ci = full && i == segments ? 0 : i;
            float a = (start + arc * i / segments) * Mth.DEG_TO_RAD;
            // The direction for yaw a is (-sin a, cos a), so yaw 0 points along +Z, matching the
            // direction maths in clientTick.
            float x = -Mth.sin(a);
            float z = Mth.cos(a);
            // With jag above zero, the radius moves in or out by up to jag and the height by up to
            // half of it. The two offsets use independent noise streams (salt +0 and +101) with a
            // control node about every two segments. Jag 0 keeps a perfect circle.
            float wave = band.jag() > 0.0F ? band.jag() * (noise(ci, segments, 2, flicker, hashBase, false) * 2.0F - 1.0F) : 0.0F;
            float wobble = band.jag() > 0.0F ? band.jag() * 0.5F * (noise(ci, segments, 2, flicker, hashBase + 101, false) * 2.0F - 1.0F) : 0.0F;
            // The radius is clamped so a large negative jag cannot push the point through the
            // centre.
            float r = Math.max(0.0F, radius + wave);
            float cx = x * r;
            float cy = band.yOffset() + wobble;
            float cz = z * r;
            // Smooth noise in [0,1) only ever widens the band, up to width * (1 + widthJitter).
            float width = band.width() * (1.0F + band.widthJitter() * noise(ci, segments, 4, flicker, hashBase + 53, true));
            float half = width * 0.5F;
            float nx, ny, nz;
            switch (band.facing()) {
                // FLAT widens along the radial direction, giving a ribbon lying in the horizontal
                // plane; WALL widens straight up, giving an upright band.
                case FLAT -> {
                    nx = x; ny = 0.0F; nz = z;
                }
                case WALL -> {
                    nx = 0.0F; ny = 1.0F; nz = 0.0F;
                }
                default -> {
                    // Billboard: widen along the cross product of the ring tangent and the direction to the camera.
                    float tx = -z;
                    float dx = (float) camLocal.x - cx, dy = (float) camLocal.y - cy, dz = (float) camLocal.z - cz;
                    nx = -x * dy;
                    ny = x * dx - tx * dz;
                    nz = tx * dy;
                    float length = Mth.sqrt(nx * nx + ny * ny + nz * nz);
                    // If the camera lies along the tangent, the cross product vanishes. The ribbon
                    // then falls back to the flat radial direction instead of dividing by a
                    // near-zero length.
                    if (length < 1.0e-5F) {
                        nx = x; ny = 0.0F; nz = z;
                    } else {
                        nx /= length;
                        ny /= length;
                        nz /= length;
                    }
                }
            }
            // Each point yields three rows, offset by half the width on either side of the centre
            // line; the band's inner, centre and outer colours are assigned across these rows.
            inner[i][0] = cx - nx * half; inner[i][1] = cy - ny * half; inner[i][2] = cz - nz * half;
            center[i][0] = cx;            center[i][1] = cy;            center[i][2] = cz;
            outer[i][0] = cx + nx * half; outer[i][1] = cy + ny * half; outer[i][2] = cz + nz * half;
        }
        if (band.electric()) {
            // Textured ribbon: the texture tiles along the arc, one randomly picked frame per flicker.
            float tiles = full ? Math.max(1, Math.round(arcLength / ELECTRIC_TILING)) : arcLength / ELECTRIC_TILING;
            // The u offset and the frame are both hashed from the flicker step, so the pattern
            // jumps to a new position and frame once per flicker period.
            float u0 = hash(flicker, hashBase, 7);
            // The min caps the frame at 3 in case the hash times 4 reaches 4. The frame selects a
            // quarter of the texture height; for example, frame 2 spans v 0.5 to 0.75 with the
            // centre row at 0.625.
            int frame = Math.min(ELECTRIC_FRAMES - 1, (int) (hash(flicker, hashBase, 13) * ELECTRIC_FRAMES));
            float vIn = (float) frame / ELECTRIC_FRAMES;
            float vOut = (float) (frame + 1) / ELECTRIC_FRAMES;
            float vMid = (vIn + vOut) * 0.5F;
            // Each segment emits eight vertices as two quads, inner to centre and centre to outer.
            // u runs along the arc and v runs across the band.
            for (int i = 0; i < segments; i++) {
                float a0 = alpha * tip(i, segments, full);
                float a1 = alpha * tip(i + 1, segments, full);
                float ua = u0 + tiles * i / segments;
                float ub = u0 + tiles * (i + 1) / segments;
                vertexUV(consumer, pose, inner[i], band.inner(), a0, ua, vIn);
                vertexUV(consumer, pose, center[i], band.center(), a0, ua, vMid);
                vertexUV(consumer, pose, center[i + 1], band.center(), a1, ub, vMid);
                vertexUV(consumer, pose, inner[i + 1], band.inner(), a1, ub, vIn);
                vertexUV(consumer, pose, center[i], band.center(), a0, ua, vMid);
                vertexUV(consumer, pose, outer[i], band.outer(), a0, ua, vOut);
                vertexUV(consumer, pose, outer[i + 1], band.outer(), a1, ub, vOut);
                vertexUV(consumer, pose, center[i + 1], band.center(), a1, ub, vMid);
            }
            return;
        }
        // Untextured bands emit the same two quads per segment, writing position and colour only
        // with no UV.
        for (int i = 0; i < segments; i++) {
            float a0 = alpha * tip(i, segments, full);
            float a1 = alpha * tip(i + 1, segments, full);
            quad(consumer, pose, inner[i], center[i], center[i + 1], inner[i + 1],
                    band.inner(), band.center(), band.center(), band.inner(), a0, a0, a1, a1);
            quad(consumer, pose, center[i], outer[i], outer[i + 1], center[i + 1],
                    band.center(), band.outer(), band.outer(), band.center(), a0, a0, a1, a1);
        }
    }

    /** Tip fade factor for point i of n (fading towards the ends of an open arc, 1 for full rings). */
    private static float tip(int i, int n, boolean full) {
        if (full) return 1.0F;
        // Open arcs fade to zero over the first and last 8% of points. For example, n = 25 gives a
        // fade span of 2, so point 0 has factor 0, point 1 has 0.5 and point 2 onward has 1.
        return Mth.clamp(Math.min(i, n - i) / (n * 0.08F), 0.0F, 1.0F);
    }

    private static void quad(VertexConsumer consumer, Matrix4f pose,
                              float[] a, float[] b, float[] c, float[] d,
                              int colA, int colB, int colC, int colD,
                              float aA, float aB, float aC, float aD) {
        vertex(consumer, pose, a, colA, aA);
        vertex(consumer, pose, b, colB, aB);
        vertex(consumer, pose, c, colC, aC);
        vertex(consumer, pose, d, colD, aD);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, float[] p, int argb, float alpha) {
        // The colour's own alpha byte is scaled by the fade alpha, then clamped. For example,
        // alpha byte 255 with a fade of 0.5 gives 127.
        float a = ((argb >>> 24 & 0xFF) / 255.0F) * alpha;
        consumer.addVertex(pose, p[0], p[1], p[2])
                .setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF,
                        Mth.clamp((int) (a * 255.0F), 0, 255));
    }

    /**
     * Works like vertex but also writes the texture coordinate used by electric bands.
     */
    private static void vertexUV(VertexConsumer consumer, Matrix4f pose, float[] p, int argb, float alpha, float u, float v) {
        float a = ((argb >>> 24 & 0xFF) / 255.0F) * alpha;
        consumer.addVertex(pose, p[0], p[1], p[2])
                .setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF,
                        Mth.clamp((int) (a * 255.0F), 0, 255))
                .setUv(u, v);
    }

    /** Value noise in [0,1) wrapping around the ring; {@code smooth} eases between control points. */
    private static float noise(int i, int n, int spacing, int time, int salt, boolean smooth) {
        // Control nodes sit about every spacing points, with at least one node. Interpolation
        // wraps through floorMod, so the last node blends back into node 0. For example, n 21 and
        // spacing 2 give 11 nodes; point 5 maps to t 2.62 and blends the hashes of nodes 2 and 3
        // at 0.62.
        int nodes = Math.max(1, Math.round((float) n / spacing));
        float t = (float) i * nodes / n;
        int floor = Mth.floor(t);
        float f = t - floor;
        if (smooth) {
            // Smoothstep easing flattens the curve at each node instead of forming corners.
            f = f * f * (3.0F - 2.0F * f);
        }
        return Mth.lerp(f, hash(Math.floorMod(floor, nodes), time, salt),
                hash(Math.floorMod(floor + 1, nodes), time, salt));
    }

    /** Deterministic per-coordinate hash in [0,1). */
    private static float hash(int i, int time, int salt) {
        // Mixes the three inputs with multiply and xor-shift steps. It then keeps the low 24 bits
        // divided by 2^24, giving a value in [0,1) that is the same for the same inputs on every
        // call.
        int h = i * 668265261 ^ time * 374761393 ^ salt * 461845907;
        h ^= h >>> 15;
        h *= 739982445;
        h ^= h >>> 12;
        h *= 695872825;
        h ^= h >>> 15;
        return (h & 0xFFFFFF) / 16777216.0F;
    }

    /** Spawns the style's particles along every active wave front, scaled by the particle setting. */
    public static void clientTick(Ripple ripple) {
        Minecraft mc = Minecraft.getInstance();
        ParticleStatus mode = mc.options.particles().get();
        // Nothing spawns on the MINIMAL particle setting or for the NONE style; the DECREASED
        // setting scales the rate to 40%.
        if (mode != ParticleStatus.MINIMAL && ripple.getStyle() != Ripple.RippleStyle.NONE) {
            Ripple.Emitter[] emitters = ripple.getStyle().emitters(ripple);
            if (emitters.length == 0) return;
            float density = ripple.getParticleDensity() * (mode == ParticleStatus.DECREASED ? 0.4F : 1.0F);
            Vec3 cam = mc.gameRenderer.getMainCamera().getPosition();
            RandomSource random = ripple.level().getRandom();
            // Ticks sample the age at partial 0, so emission follows whole-tick wave positions.
            float age = ripple.getAge(0.0F);
            float arc = ripple.getAngle();
            int[] range = ripple.getActiveWaveRange(age);
            for (int w = range[0]; w <= range[1]; w++) {
                float progress = ripple.getWaveProgress(w, age);
                if (progress < 0.0F) continue;
                float radius = ripple.getWaveRadius(progress);
                if (radius < 0.05F) continue;
                for (Ripple.Emitter emitter : emitters) {
                    // For example, perTick 2, ramp 0.75 and DECREASED density 0.4 give a rate of
                    // 0.6. That means no guaranteed particle and a 60% chance of one.
                    float rate = emitter.perTick() * emitter.ramp().apply(progress) * density;
                    // The fractional part of the rate becomes the chance of one extra particle.
                    int count = (int) rate + (random.nextFloat() < rate - (int) rate ? 1 : 0);
                    for (int n = 0; n < count; n++) {
                        // Full rings pick any yaw; open arcs pick uniformly within half the arc on
                        // either side of the facing yaw.
                        float yaw = (arc >= 360.0F
                                ? random.nextFloat() * 360.0F
                                : ripple.getFacingYaw() + (random.nextFloat() - 0.5F) * arc) * Mth.DEG_TO_RAD;
                        float x = -Mth.sin(yaw), z = Mth.cos(yaw);
                        // ring and tube choose a point in a disc of radius tube around the wave
                        // front. The square root spreads points evenly over the disc's area
                        // instead of bunching them at its centre.
                        float ring = random.nextFloat() * Mth.TWO_PI, tube = Mth.sqrt(random.nextFloat())
                                * emitter.tube();
                        float r = radius + Mth.cos(ring) * tube;
                        double px = ripple.getX() + x * r;
                        double py = ripple.getY() + emitter.yOffset() + Mth.sin(ring) * tube;
                        double pz = ripple.getZ() + z * r;
                        // Particles more than 64 blocks from the camera (4096 is 64 squared) are
                        // dropped before any further random draws.
                        if (cam.distanceToSqr(px, py, pz) > 4096.0) continue;
                        float t = random.nextFloat();
                        // A single t blends all three channels, so colours stay on the line
                        // between colorA and colorB.
                        int ca = emitter.colorA(), cb = emitter.colorB();
                        float red = Mth.lerp(t, ca >> 16 & 0xFF, cb >> 16 & 0xFF) / 255.0F;
                        float green = Mth.lerp(t, ca >> 8 & 0xFF, cb >> 8 & 0xFF) / 255.0F;
                        float blue = Mth.lerp(t, ca & 0xFF, cb & 0xFF) / 255.0F;
                        float size = Mth.lerp(random.nextFloat(), emitter.sizeMin(), emitter.sizeMax());
                        // The upper bound is raised to lifeMin when lifeMax is smaller, which
                        // keeps the range valid.
                        int life = Mth.nextInt(random, emitter.lifeMin(), Math.max(emitter.lifeMin(), emitter.lifeMax()));
                        float outward = Mth.lerp(random.nextFloat(), emitter.outwardMin(), emitter.outwardMax());
                        float up = Mth.lerp(random.nextFloat(), emitter.upMin(), emitter.upMax());
                        Particle particle = mc.particleEngine.createParticle(emitter.factory().create(red, green, blue, size, life), px, py, pz, 0.0, 0.0, 0.0);
                        // createParticle can return null, so velocity and lifetime are applied
                        // only when a particle was made. Velocity points outward along the spawn
                        // direction plus a vertical component, and the rolled lifetime replaces
                        // the particle's own.
                        if (particle != null) {
                            particle.setParticleSpeed(x * outward, up, z * outward);
                            particle.setLifetime(life);
                        }
                    }
                }
            }
        }
    }
}
