/*
 * Draws a charge aura around a living entity each frame, using the aura's tick state. It draws a
 * series of shrinking ellipsoid shells centred on the entity and a set of growing rings fixed in
 * the world where each wave spawned. Shells use the entity's interpolated body-yaw frame around
 * aura.localCenter. Waves are placed relative to the interpolated entity position, so they stay in
 * place while the entity moves. All geometry goes into the additive ripple type as quads, fades as
 * it ages, and takes its colour from tint.
 */
package com.Cydatia.Goety.client.render;

import com.Cydatia.Goety.common.entities.util.ChargeAura;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Draws a {@link ChargeAura} additively: a shell every LAYER_INTERVAL ticks of the charge that
 * shrinks into the centre over LAYER_LIFE ticks, and each wave as a spinning ring that grows
 * outward over WAVE_LIFE ticks. Colours lie in the settings' tint ranges, scaled by brightness.
 */
public class ChargeAuraRenderer {
    /**
     * Longitude steps per shell. Rings use twice this many so their outline stays round.
     */
    private static final int SEGMENTS = 16;
    /**
     * Latitude bands per shell, from one pole to the other.
     */
    private static final int RINGS = 8;

    public static void render(LivingEntity entity, ChargeAura aura, float partialTicks, PoseStack poseStack, MultiBufferSource buffer) {
        if (!aura.isVisible()) {
            return;
        }
        ChargeAura.Settings settings = aura.settings;
        VertexConsumer consumer = buffer.getBuffer(ModRenderType.ripple(RippleRenderer.Pass.ADDITIVE));
        // Time with the partial tick added, so shell and wave ages advance smoothly between game
        // ticks.
        float now = entity.tickCount + partialTicks;
        float yaw = Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
        Vec3 center = aura.localCenter(entity, yaw);
        poseStack.pushPose();
        poseStack.translate(center.x, center.y, center.z);
        // The translation comes before the rotation, so the shells turn about their own centre and
        // not about the entity origin.
        poseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
        // Layers stop being added once the charge has ended.
        int last = aura.endTick >= 0 ? aura.endTick : entity.tickCount;
        // One shell is added every LAYER_INTERVAL ticks from startTick, and each lives LAYER_LIFE
        // ticks. For example, if LAYER_LIFE were 20 and now were 25.5, the shell from tick 10 has
        // p = 0.775 and is drawn at 22.5% of its radius, depth and brightness. The shell from tick
        // 0 has p = 1.275 and is skipped.
        for (int tick = aura.startTick; tick <= last; tick += ChargeAura.LAYER_INTERVAL) {
            float p = (now - tick) / ChargeAura.LAYER_LIFE;
            if (p >= 0.0F && p < 1.0F) {
                // Scaling the tick by the golden-ratio fraction spreads the tints of successive
                // layers across the range instead of bunching them together.
                float[] tint = tint(settings, tick * 0.618034F);
                shell(consumer, poseStack.last().pose(), settings.radius() * (1.0F - p), settings.depth() * (1.0F - p), tint, (1.0F - p) * settings.brightness());
            }
        }
        // The pose is popped before the waves, which use their own world-anchored frame and not
        // the body-yaw frame.
        poseStack.popPose();
        for (ChargeAura.Wave wave : aura.waves) {
            float p = (now - wave.spawnTick()) / ChargeAura.WAVE_LIFE;
            if (p < 0.0F || p >= 1.0F) {
                continue;
            }
            poseStack.pushPose();
            // The wave origin is in world coordinates. Subtracting the interpolated entity
            // position makes it relative to the entity, so the ring stays where it spawned as the
            // entity moves away.
            poseStack.translate(wave.origin().x - Mth.lerp(partialTicks, entity.xo, entity.getX()), wave.origin().y - Mth.lerp(partialTicks, entity.yo, entity.getY()),
                    wave.origin().z - Mth.lerp(partialTicks, entity.zo, entity.getZ()));
            poseStack.mulPose(Axis.YP.rotationDegrees(-wave.yaw()));
            // The roll grows with p, so a ring turns through its full spin angle over its life.
            poseStack.mulPose(Axis.ZP.rotationDegrees(wave.spin() * p));
            // The radius grows linearly to radius × WAVE_SPEED at p = 1 while alpha falls to zero.
            // The wave's seed gives it one fixed tint.
            ring(consumer, poseStack.last().pose(), settings.radius() * p * ChargeAura.WAVE_SPEED, tint(settings, wave.seed()), (1.0F - p) * settings.brightness());
            poseStack.popPose();
        }
    }

    /** A colour inside the tint ranges, picked by t (any float; its fraction is used per channel). */
    private static float[] tint(ChargeAura.Settings settings, float t) {
        // Each channel uses a different multiplier, so the three channels vary independently. For
        // t = 0.5 the fractions are 0.5 for red, 0.85 for green and 0.15 for blue.
        return new float[]{Mth.lerp(Mth.frac(t), settings.tintRMin(), settings.tintRMax()), Mth.lerp(Mth.frac(t * 1.7F), settings.tintGMin(), settings.tintGMax()),
                Mth.lerp(Mth.frac(t * 2.3F), settings.tintBMin(), settings.tintBMax())};
    }

    /** An ellipsoid of the given radius across and depth along z. */
    private static void shell(VertexConsumer consumer, Matrix4f pose, float radius, float depth, float[] tint, float alpha) {
        for (int ring = 0; ring < RINGS; ring++) {
            // Latitude runs from −π/2 to π/2 in RINGS steps, so the first and last bands close at
            // the poles.
            float a0 = Mth.PI * ring / RINGS - Mth.HALF_PI;
            float a1 = Mth.PI * (ring + 1) / RINGS - Mth.HALF_PI;
            for (int segment = 0; segment < SEGMENTS; segment++) {
                float b0 = Mth.TWO_PI * segment / SEGMENTS;
                float b1 = Mth.TWO_PI * (segment + 1) / SEGMENTS;
                // The corners are listed in order around each patch (a0b0, a0b1, a1b1, a1b0),
                // which quad mode needs to form one face.
                vertex(consumer, pose, radius, depth, a0, b0, tint, alpha);
                vertex(consumer, pose, radius, depth, a0, b1, tint, alpha);
                vertex(consumer, pose, radius, depth, a1, b1, tint, alpha);
                vertex(consumer, pose, radius, depth, a1, b0, tint, alpha);
            }
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, float radius, float depth, float latitude, float longitude, float[] tint, float alpha) {
        float cos = Mth.cos(latitude);
        // The y coordinate comes from the latitude alone, so y is the shell's up axis. When depth
        // equals radius, the shell is a sphere.
        consumer.addVertex(pose, radius * cos * Mth.cos(longitude), radius * Mth.sin(latitude), depth * cos * Mth.sin(longitude))
                .setColor(tint[0], tint[1], tint[2], alpha);
    }

    /** A flat band facing along z, a tenth of its radius wide. */
    private static void ring(VertexConsumer consumer, Matrix4f pose, float radius, float[] tint, float alpha) {
        // A zero radius, as on a wave's first frame, collapses every quad onto the centre, so
        // nothing visible is drawn.
        float inner = radius * 0.9F;
        // Each of the 32 quads joins the inner and outer edges between two neighbouring angles.
        for (int segment = 0; segment < SEGMENTS * 2; segment++) {
            float b0 = Mth.TWO_PI * segment / (SEGMENTS * 2);
            float b1 = Mth.TWO_PI * (segment + 1) / (SEGMENTS * 2);
            consumer.addVertex(pose, inner * Mth.cos(b0), inner * Mth.sin(b0), 0.0F).setColor(tint[0], tint[1], tint[2], alpha);
            consumer.addVertex(pose, radius * Mth.cos(b0), radius * Mth.sin(b0), 0.0F).setColor(tint[0], tint[1], tint[2], alpha);
            consumer.addVertex(pose, radius * Mth.cos(b1), radius * Mth.sin(b1), 0.0F).setColor(tint[0], tint[1], tint[2], alpha);
            consumer.addVertex(pose, inner * Mth.cos(b1), inner * Mth.sin(b1), 0.0F).setColor(tint[0], tint[1], tint[2], alpha);
        }
    }
}
