/*
 * Tracks when an entity starts and stops charging, and while it charges spawns colored squares and
 * flames inside a ball placed ahead of its body, adding a short-lived wave every fifth tick. Each
 * call to tick spots a start or stop from the flag, works out the world center from body yaw,
 * spawns particles, then drops expired waves. It returns to hidden once charging has stopped for
 * more than LAYER_LIFE ticks and no waves remain. The start and end ticks, the last center and the
 * flame carry persist between calls, so tick must run once per entity tick.
 */
package com.Cydatia.Goety.common.entities.util;

import com.Cydatia.Goety.client.particles.ColoredSpellSquareParticleOption;
import com.Cydatia.Goety.client.particles.ModParticleTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Charge-up aura: a particle sphere in front of the entity's torso with
 * periodically spawned waves. Every visual parameter is driven by
 * {@link Settings}.
 * <p>
 * Lifecycle: {@code tick(entity, chargingNow)} every entity tick; when
 * {@code chargingNow} flips false the aura stays visible until the remaining
 * waves have expired.
 */
public class ChargeAura {
    public static final int LAYER_LIFE = 10;
    public static final int LAYER_INTERVAL = 2;
    public static final int WAVE_LIFE = 6;
    public static final int WAVE_INTERVAL = 5;
    public static final float WAVE_SPEED = 1.0f;

    public final Settings settings;
    /**
     * -1 means hidden; any value of zero or more is the entity tick on which the current charge
     * began.
     */
    public int startTick = -1;
    /**
     * Stays -1 while charging; otherwise it holds the tick on which charging stopped, which starts
     * the fade-out.
     */
    public int endTick = -1;
    public final List<Wave> waves = new ArrayList<>();
    /**
     * Null on the first active tick, so movement is never measured across a restart.
     */
    private Vec3 lastCenter;
    /**
     * Fractional flame count carried over from movement between ticks.
     */
    private float fireDistance;

    public ChargeAura(Settings settings) {
        this.settings = settings;
    }

    public boolean isVisible() {
        return this.startTick >= 0;
    }

    public boolean isActive() {
        return this.startTick >= 0 && this.endTick < 0;
    }

    public Vec3 localCenter(LivingEntity entity, float yRot) {
        float yaw = yRot * Mth.DEG_TO_RAD;
        // At yaw 0 this gives (0, height*up, forward), straight along +Z; at yaw 90 it gives
        // (-forward, height*up, 0).
        return new Vec3(-Mth.sin(yaw) * this.settings.forward, entity.getBbHeight() * this.settings.up, Mth.cos(yaw) * this.settings.forward);
    }

    public void tick(LivingEntity entity, boolean chargingNow) {
        int tick = entity.tickCount;
        // A new charge during fade-out starts over with a fresh startTick, so wave timing restarts
        // at age 0.
        if (chargingNow && !this.isActive()) {
            this.startTick = tick;
            this.endTick = -1;
            this.lastCenter = null;
        } else if (!chargingNow && this.isActive()) {
            this.endTick = tick;
        }
        if (this.isActive()) {
            Vec3 center = entity.position().add(this.localCenter(entity, entity.yBodyRot));
            int age = tick - this.startTick;
            RandomSource random = entity.getRandom();
            // Waves are added at ages 0, 5, 10 and so on, each with a spin drawn from [-72, 72).
            if (age % WAVE_INTERVAL == 0) {
                this.waves.add(new Wave(center, entity.yBodyRot, tick, (random.nextFloat() * 2.0f - 1.0f) * 72.0f, random.nextFloat()));
            }
            this.spawnParticles(entity, center, age == 0, random);
            this.lastCenter = center;
        }
        // Runs even when inactive, so waves drain after charging stops; a wave spawned at tick 100
        // is removed at tick 106.
        this.waves.removeIf(wave -> tick - wave.spawnTick() >= WAVE_LIFE);
        // The comparison is strict: if charging stopped at tick 200, the earliest reset is tick
        // 211, and only once no waves remain.
        if (this.endTick >= 0 && tick - this.endTick > LAYER_LIFE && this.waves.isEmpty()) {
            this.startTick = -1;
            this.endTick = -1;
        }
    }

    private void spawnParticles(LivingEntity entity, Vec3 center, boolean burst, RandomSource random) {
        float yaw = entity.yBodyRot * Mth.DEG_TO_RAD;
        Vec3 forward = new Vec3(-Mth.sin(yaw), 0.0D, Mth.cos(yaw));
        // Colored squares spawned in a sphere around the center, drifting backward
        int colorCount = 4 + (burst ? 10 : 0);
        for (int i = 0; i < colorCount; i++) {
            Vec3 pos = center.add(randomInBall(random, this.settings.radius));
            double speed = 0.5D + random.nextDouble() * 1.25D;
            float t = random.nextFloat();
            // Each channel is blended separately. With 0x0080FF and 0x00FFFF at t = 0.5, green
            // lerps 128 to 255, giving 191.5/255.
            float r = Mth.lerp(t, this.settings.particleColorA >> 16 & 0xFF, this.settings.particleColorB >> 16 & 0xFF) / 255.0f;
            float g = Mth.lerp(t, this.settings.particleColorA >> 8 & 0xFF, this.settings.particleColorB >> 8 & 0xFF) / 255.0f;
            float b = Mth.lerp(t, this.settings.particleColorA & 0xFF, this.settings.particleColorB & 0xFF) / 255.0f;
            float qsize = 0.04f + random.nextFloat() * 0.12f;
            int lifetime = 2 + random.nextInt(3);
            entity.level().addParticle(new ColoredSpellSquareParticleOption(qsize, r, g, b, lifetime), pos.x, pos.y, pos.z, (-forward.x) * speed, (-forward.y) * speed, (-forward.z) * speed);
        }
        if (this.lastCenter != null) {
            // Twice the distance moved feeds the flame carry; moving 0.8 adds 1.6.
            this.fireDistance += (float) center.distanceTo(this.lastCenter) * 2.0f;
        }
        // With a carry of 1.6 this yields 4 flames, and 0.6 is kept for the next tick.
        int fireCount = 3 + (int) this.fireDistance;
        this.fireDistance -= (float) (int) this.fireDistance;
        for (int i = 0; i < fireCount; i++) {
            Vec3 pos = center.add(randomInBall(random, this.settings.radius));
            double speed = 0.15D + random.nextDouble() * 0.35D;
            // Flames drift backward at 0.15 to 0.5, with up to 0.05 of sideways jitter and a small
            // upward push.
            Vec3 vel = forward.scale(-speed).add((random.nextDouble() - 0.5D) * 0.1D, random.nextDouble() * 0.05D, (random.nextDouble() - 0.5D) * 0.1D);
            entity.level().addParticle(this.settings.flame, pos.x, pos.y, pos.z, vel.x, vel.y, vel.z);
        }
    }

    private static Vec3 randomInBall(RandomSource random, double maxRadius) {
        // The cube root spreads points evenly through the volume, and a uniform cosT spreads
        // directions evenly over the sphere.
        double radius = maxRadius * Math.cbrt(random.nextDouble());
        double cosT = random.nextDouble() * 2.0D - 1.0D;
        double sinT = Math.sqrt(1.0D - cosT * cosT);
        double phi = random.nextDouble() * Math.PI * 2.0D;
        return new Vec3(sinT * Math.cos(phi), cosT, sinT * Math.sin(phi)).scale(radius);
    }

    public record Wave(Vec3 origin, float yaw, int spawnTick, float spin, float seed) {
    }

    public record Settings(float radius, float depth, float forward, float up, float tintRMin, float tintRMax, float tintGMin, float tintGMax, float tintBMin, float tintBMax, float brightness, int particleColorA, int particleColorB, ParticleOptions flame) {
        public static final Settings SCULK = new Settings(4.68f, 6.24f, 0.5f, 0.5f, 0.0f, 0.0f, 0.6f, 0.9f, 1.0f, 1.0f, 0.3f, 0x0080FF, 0x00FFFF, ModParticleTypes.BIG_SOUL_FIRE.get());
        public static final Settings NECRO = new Settings(4.68f, 6.24f, 0.5f, 0.5f, 0.0f, 0.13f, 0.5f, 0.6f, 0.0f, 0.0275f, 0.3f, 0x88FF00, 0x0AB405, ModParticleTypes.NECRO_FIRE.get());
        public static final Settings END = new Settings(2.14f, 3.84f, 4.0f, 0.25f, 0.58f, 0.72f, 0.22f, 0.29f, 0.67f, 0.82f, 0.3f, 0xF4CDF6, 0xAE00BC, ModParticleTypes.END_FIRE.get());

        public Settings scaled(float factor) {
            // up is left unscaled because localCenter already multiplies it by the entity's
            // height.
            return new Settings(this.radius * factor, this.depth * factor, this.forward * factor, this.up, this.tintRMin, this.tintRMax, this.tintGMin, this.tintGMax, this.tintBMin, this.tintBMax, this.brightness, this.particleColorA, this.particleColorB, this.flame);
        }
    }
}
