/*
 * Runs one emitter, picked from the options, as an invisible particle at a fixed origin. The
 * option's life selects which emitter runs. The emitter's own lifetime, not the option's life,
 * sets how long the particle stays alive. Each tick hands the age and a carried spawn remainder to
 * SoulSummonVFX.emitterTick and stores the remainder it returns.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.NoRenderParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.world.phys.Vec3;

/**
 * An invisible host particle that drives one {@link SoulSummonVFX.Emitter} via
 * {@link SoulSummonVFX#emitterTick} each tick and despawns when the emitter's
 * lifetime ends.
 */
public class SoulEmitterParticle extends NoRenderParticle {

    private final SoulSummonVFX.Emitter emitter;
    private final Vec3 origin;
    private final float yaw;
    /**
     * Fractional spawn count carried between ticks. It starts at zero and is replaced by each
     * emitterTick result.
     */
    private float spawnRemainder;
    private final boolean alternate;

    protected SoulEmitterParticle(ClientLevel level, double x, double y, double z, MCDEffectOption opts) {
        super(level, x, y, z);
        SoulSummonVFX.Emitter[] values = SoulSummonVFX.Emitter.values();
        // The emitter index rides in `life`; `a` carries the yaw.
        this.emitter = values[Math.floorMod(opts.life, values.length)];
        this.alternate = opts.alternate;
        this.origin = new Vec3(x, y, z);
        this.yaw = opts.a;
        this.lifetime = this.emitter.lifetime;
        this.hasPhysics = false;
        this.gravity = 0.0F;
    }

    @Override
    public void tick() {
        // Checked before the increment, so emitterTick sees ages 0 through lifetime-1 and no more.
        if (this.age >= this.lifetime) {
            this.remove();
            return;
        }
        this.spawnRemainder = SoulSummonVFX.emitterTick(this.level, this.origin, this.yaw, this.emitter, this.age, this.spawnRemainder, this.alternate);
        this.age++;
    }

    public static class Provider implements ParticleProvider<MCDEffectOption> {

        public Particle createParticle(MCDEffectOption type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new SoulEmitterParticle(level, x, y, z, type);
        }
    }
}
