/*
 * Client particle for an erupting blob, built by its Provider from an EruptionParticleOption and
 * the spawn velocity. The constructor sets lifetime, gravity, friction and block collision. Each
 * tick runs the vanilla movement, then blends the colour from start to end by age. render draws a
 * camera-facing square of untextured colour through SoulLeaderParticle.quad under the
 * PARTICLE_SOUL render type. The square shrinks linearly to nothing as the lifetime runs out.
 */
package com.Cydatia.Goety.client.particles;

import com.Cydatia.Goety.client.render.ModRenderType;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A blob thrown up by an eruption: it falls, slows, shrinks and cools from its start colour to
 * its hue, drawn untextured.
 */
public class EruptionParticle extends Particle {
    private final EruptionParticleOption option;

    protected EruptionParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, EruptionParticleOption option) {
        super(level, x, y, z);
        this.option = option;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Raising the lifetime to at least 1 keeps the divisions by lifetime in tick and render
        // from dividing by zero; a life of 0 or below lasts one tick.
        this.lifetime = Math.max(option.life, 1);
        // The vanilla tick takes 0.04 × gravity off yd each tick, here 0.03. It then scales the
        // velocity by friction, keeping 90%, and collides with blocks because hasPhysics is set.
        this.gravity = 0.75F;
        this.friction = 0.9F;
        this.hasPhysics = true;
        this.setColor(option.startRed, option.startGreen, option.startBlue);
    }

    @Override
    public void tick() {
        // super.tick advances age, moves the particle and removes it once age reaches lifetime, so
        // the colour below uses the updated age.
        super.tick();
        // E.g. with life 20 at age 10, p is 0.5 and each channel sits halfway between start and
        // end.
        float p = (float) this.age / this.lifetime;
        this.setColor(Mth.lerp(p, this.option.startRed, this.option.endRed), Mth.lerp(p, this.option.startGreen, this.option.endGreen), Mth.lerp(p, this.option.startBlue, this.option.endBlue));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ModRenderType.PARTICLE_SOUL;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        // Position blended between last and current tick, made relative to the camera because
        // particles are drawn in camera space.
        Vector3f pos = new Vector3f((float) (Mth.lerp(partialTicks, this.xo, this.x) - cam.x), (float) (Mth.lerp(partialTicks, this.yo, this.y) - cam.y),
                (float) (Mth.lerp(partialTicks, this.zo, this.z) - cam.z));
        // E.g. size 1, life 20, age 10, partialTicks 0: 0.5 × (1 − 0.5) gives a half-width of
        // 0.25, a quad 0.5 across. The clamp stops it going negative past the lifetime.
        float half = this.option.size * 0.5F * (1.0F - Mth.clamp((this.age + partialTicks) / this.lifetime, 0.0F, 1.0F));
        Quaternionf rot = camera.rotation();
        // Offsets rotated by the camera's rotation keep the square facing the viewer; corners run
        // top-left, top-right, bottom-right, bottom-left with UVs (0,0) to (0,1).
        Vector3f up = new Vector3f(0.0F, half, 0.0F).rotate(rot);
        Vector3f side = new Vector3f(half, 0.0F, 0.0F).rotate(rot);
        // Mode 2 is the untextured shader mode.
        SoulLeaderParticle.quad(buffer, 2, new Vector3f(pos).sub(side).add(up), 0.0F, 0.0F, new Vector3f(pos).add(side).add(up), 1.0F, 0.0F,
                new Vector3f(pos).add(side).sub(up), 1.0F, 1.0F, new Vector3f(pos).sub(side).sub(up), 0.0F, 1.0F, this.rCol, this.gCol, this.bCol, this.alpha);
    }

    /**
     * Builds one EruptionParticle per spawn from the option, spawn position and velocity.
     */
    public static class Provider implements ParticleProvider<EruptionParticleOption> {
        @Override
        public Particle createParticle(EruptionParticleOption option, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new EruptionParticle(level, x, y, z, xd, yd, zd, option);
        }
    }
}
