/*
 * Spawns the particle effects for a soul summoning: a burst of rising souls, sparks and dust,
 * cone-shaped flashes, and emitter sequences played tick by tick. Most helpers roll their own
 * size, lifetime, colour and launch velocity from a RandomSource. They then either broadcast
 * through ServerLevel.sendParticles or add the particle locally, so the same call works on either
 * side. Velocities mostly come from cone, which picks a direction in a band around +Y that the
 * caller scales to a speed. The emitter path places one SOUL_EMITTER particle carrying an Emitter
 * ordinal, and emitterTick turns a kind and an age into the matching bursts, carrying a fractional
 * spawn count from tick to tick. The cleansing flag swaps the default colours for NecroVFXPalette
 * ones in the helpers that pick colours.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Soul summon effects, built from small vignettes over the {@code soul_*} particle types.
 * Each vignette is a thin wrapper with a tuned count, cone and speed. When called with a
 * {@link ServerLevel} the particles are sent to clients, otherwise they are added locally.
 */
public final class SoulSummonVFX {

    public static final int STREAM_TICKS = 28;

    private SoulSummonVFX() {
    }

    /**
     * With count 0, sendParticles treats the three offsets as a velocity times speed, and speed 0
     * here leaves the emitter particle still at origin. The kind travels as its ordinal, with the
     * view yaw and the cleansing flag alongside.
     */
    public static void emitter(Level level, Vec3 origin, Emitter emitter, float viewYRot, boolean cleansing) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                    new MCDEffectOption(ModParticleTypes.SOUL_EMITTER.get(), 1.0F, emitter.ordinal(), viewYRot, 0, 0, cleansing),
                    origin.x, origin.y, origin.z, 0, 0.0D, 0.0D, 0.0D, 0.0D);
        } else {
            level.addParticle(
                    new MCDEffectOption(ModParticleTypes.SOUL_EMITTER.get(), 1.0F, emitter.ordinal(), viewYRot, 0, 0, cleansing),
                    origin.x, origin.y, origin.z, 0.0D, 0.0D, 0.0D);
        }
    }

    public static void emitter(ServerLevel level, Vec3 origin, Emitter kind, float viewYRot) {
        emitter(level, origin, kind, viewYRot, false);
    }

    public static void emitter(ServerLevel level, Vec3 origin, Emitter kind) {
        emitter(level, origin, kind, 0.0F, false);
    }

    /**
     * One tick of an emitter lifecycle. {@code remainder} is the fractional spawn accumulator threaded
     * tick to tick; returns the new remainder.
     */
    public static float emitterTick(Level level, Vec3 origin, float viewYRot, Emitter kind, int age,
            float remainder, boolean cleansing) {
        RandomSource random = level.getRandom();
        switch (kind) {
            case SOUL_BOMB:
                if (age == 0) // one burst of souls at spawn
                    for (int i = 0; i < 6; i++)
                        bombSoul(level, origin, random, cleansing);
                break;
            // Ages 0 and 1 fire one-off waves; later ages only feed the lava trickle, and no ages
            // do anything after 9.
            case CUBE_SPAWN:
                if (age == 0) {
                    // Counts are inclusive ranges: 2 + nextInt(2) gives 2 or 3 souls, 12 +
                    // nextInt(9) gives 12 to 20 sparks, and 12 + nextInt(7) gives 12 to 18 dust
                    // puffs.
                    for (int i = 0, n = 2 + random.nextInt(2); i < n; i++)
                        bombSoul(level, origin, random, cleansing);
                    for (int i = 0, n = 12 + random.nextInt(9); i < n; i++)
                        cubeFloatingSpark(level, origin, random, cleansing);
                    for (int i = 0, n = 12 + random.nextInt(7); i < n; i++)
                        cubeDust(level, origin, random, cleansing);
                }
                // The second tick adds 24 to 30 streaks and 12 to 18 lava blobs, one tick after
                // the first wave.
                if (age == 1) {
                    for (int i = 0, n = 24 + random.nextInt(7); i < n; i++)
                        soulStreak(level, origin, random, cleansing);
                    for (int i = 0, n = 12 + random.nextInt(7); i < n; i++)
                        soulLava(level, origin, random, cleansing);
                }
                if (age < 10) { // SOUL_LAVA trickle during the first ticks
                    // The accumulator keeps the unspawned fraction: from 0 it reads about 0.9
                    // (nothing), then 1.8 (one blob, 0.8 kept), then 1.7 (one blob, 0.7 kept), so
                    // ages 0 to 9 release about nine blobs in all. The caller must pass the
                    // returned value back in as remainder on the next tick.
                    remainder += 0.90000004F;
                    for (; remainder >= 1.0F; remainder -= 1.0F)
                        soulLava(level, origin, random, cleansing);
                }
                break;
        }
        return remainder;
    }

    public static float emitterTick(Level level, Vec3 origin, float viewYRot, Emitter kind,
            int age, float remainder) {
        return emitterTick(level, origin, viewYRot, kind, age, remainder, false);
    }

    // One soul spawned inside the unit sphere, rising.
    public static void soulOrbit(Level level, Vec3 spawn, RandomSource random, boolean cleansing) {
        // The offset is uniform inside the unit ball and upward speed is 0.25 to 0.5. The option
        // gets the horizontal vector back toward the spawn point. Unlike most helpers, this one
        // always goes through addParticle, never sendParticles.
        Vec3 off = inSphere(random, 1.0D);
        double sx = spawn.x + off.x, sy = spawn.y + off.y, sz = spawn.z + off.z;
        level.addParticle(new MCDEffectOption(ModParticleTypes.SOUL_ORBIT.get(), 0.55F, 20 + random.nextInt(21),
                (float) -off.x, 1.0F, (float) -off.z, cleansing), sx, sy, sz, 0.0D, 0.25D + random.nextDouble() * 0.25D, 0.0D);
    }

    /** SOUL_STREAK: short streak launched within a 75-degree cone around +Y. */
    public static void soulStreak(Level level, Vec3 origin, RandomSource random, boolean cleansing) {
        // Direction lies anywhere from straight up to 75 degrees off it, and speed is 0.9 to 2.7.
        Vec3 velocity = cone(random, 0.0D, 75.0D).scale(0.9D + random.nextDouble() * 1.8D);
        level.addParticle(new MCDEffectOption(ModParticleTypes.SOUL_STREAK.get(),
                        0.13F + random.nextFloat() * 0.02F, 4 + random.nextInt(5), 0.5F + random.nextFloat() * 0.5F, 0.0F, 0, cleansing),
                origin.x, origin.y, origin.z, velocity.x, velocity.y, velocity.z);
    }

    /** SOUL_LAVA: a blob launched within a random cone of up to 45 degrees. */
    public static void soulLava(Level level, Vec3 origin, RandomSource random, boolean cleansing) {
        // The cone's upper angle is itself random below 45 degrees, so small draws keep blobs
        // close to vertical. Speed is 0.9 to 1.8.
        Vec3 velocity = cone(random, 0.0D, random.nextDouble() * 45.0D).scale(0.9D + random.nextDouble() * 0.9D);
        float k = 0.2F + random.nextFloat() * 0.8F;
        // The default colour ramps from (0, 0.2, 1) toward (0, 1, 1) as k grows; cleansing passes
        // k to the palette instead.
        float[] c = cleansing ? NecroVFXPalette.greenHue(k) : new float[]{0.0F, k, 1.0F};
        // With count 0 and speed 1.0, sendParticles delivers the velocity exactly as computed.
        // Each later sendParticles call in this class uses the same pair.
        if (level instanceof ServerLevel sl)
            sl.sendParticles(new EruptionParticleOption(ModParticleTypes.SOUL_LAVA.get(),
                            0.13F + random.nextFloat() * 0.02F, 20 + random.nextInt(21), 1.0F, 1.0F, 1.0F, c[0], c[1], c[2]),
                    origin.x, origin.y, origin.z, 0, velocity.x, velocity.y, velocity.z, 1.0D);
        else
            level.addParticle(new EruptionParticleOption(ModParticleTypes.SOUL_LAVA.get(),
                            0.13F + random.nextFloat() * 0.02F, 20 + random.nextInt(21), 1.0F, 1.0F, 1.0F, c[0], c[1], c[2]),
                    origin.x, origin.y, origin.z, velocity.x, velocity.y, velocity.z);
    }

    /** SOUL_SPARK: a floating spark launched within a 67.5-degree cone, with slight negative gravity. */
    public static void cubeFloatingSpark(Level level, Vec3 origin, RandomSource random, boolean cleansing) {
        Vec3 velocity = cone(random, 0.0D, 67.5D).scale(0.9D + random.nextDouble() * 0.9D);
        // hue0 lies in [5, 10) and hue1 in [1, 5), so the ratio passed is between 0.1 and 1; for
        // example 3 / 6 gives 0.5.
        float hue0 = 5.0F + random.nextFloat() * 5.0F, hue1 = 1.0F + random.nextFloat() * 4.0F;
        // This gives a value between -0.00125 (roll 0) and -0.00375 (roll near 1), the same
        // formula spark uses.
        float gravity = -(50.0F + random.nextFloat() * 100.0F) / 40000.0F;
        if (level instanceof ServerLevel serverLevel)
            serverLevel.sendParticles(new MCDEffectOption(ModParticleTypes.SOUL_SPARK.get(),
                            0.06F + random.nextFloat() * 0.06F, 20 + random.nextInt(21), hue1 / hue0, hue0, gravity, cleansing),
                    origin.x, origin.y, origin.z, 0, velocity.x, velocity.y, velocity.z, 1.0D);
        else
            level.addParticle(new MCDEffectOption(ModParticleTypes.SOUL_SPARK.get(),
                            0.06F + random.nextFloat() * 0.06F, 20 + random.nextInt(21), hue1 / hue0, hue0, gravity, cleansing),
                    origin.x, origin.y, origin.z, velocity.x, velocity.y, velocity.z);
    }

    /** SOUL_DUST: a smoke puff launched in a wide band between a random inner angle and 85 degrees. */
    public static void cubeDust(Level level, Vec3 origin, RandomSource random, boolean cleansing) {
        // The inner angle is 49 to 70 degrees (0.7 × 70 to 1.0 × 70), so puffs leave in a low band
        // out to 85 degrees from vertical at speed 1.0 to 1.5, starting 0.1 above origin.
        double inner = (0.7D + random.nextDouble() * 0.3D) * 70.0D;
        Vec3 velocity = cone(random, inner, 85.0D).scale(1.0D + random.nextDouble() * 0.5D);
        // Without cleansing, the colour is one of the three SOUL_SMOKE triples.
        float[] c = cleansing ? NecroVFXPalette.smokeColour(random.nextInt(NecroVFXPalette.smokeColours()))
                : SOUL_SMOKE[random.nextInt(SOUL_SMOKE.length)];
        if (level instanceof ServerLevel sl)
            sl.sendParticles(new MCDEffectOption(ModParticleTypes.SOUL_DUST.get(),
                            1.0F + random.nextFloat(), 16 + random.nextInt(45), c[0], c[1], c[2], cleansing),
                    origin.x, origin.y + 0.1D, origin.z, 0, velocity.x, velocity.y, velocity.z, 1.0D);
        else
            level.addParticle(new MCDEffectOption(ModParticleTypes.SOUL_DUST.get(),
                            1.0F + random.nextFloat(), 16 + random.nextInt(45), c[0], c[1], c[2], cleansing),
                    origin.x, origin.y + 0.1D, origin.z, velocity.x, velocity.y, velocity.z);
    }

    /**
     * cubeDust reads this table. It is a static final, so it is set when the class loads, before
     * any static method runs, even though it is declared below its use.
     */
    private static final float[][] SOUL_SMOKE = { {0.0F, 0.6F, 1.0F}, {0.1F, 0.8F, 1.0F}, {0.2F, 1.0F, 1.0F} };
    /**
     * Colour for flashes without cleansing.
     */
    private static final float[] WHITE = {1.0F, 1.0F, 1.0F};

    /** SOUL_BURST: one soul at a random point in the unit disk around {@code bombPos}, launched outward and up. */
    public static void bombSoul(Level level, Vec3 bombPos, RandomSource random, boolean cleansing) {
        // Taking the square root of a uniform draw spreads points evenly over the disk's area
        // instead of crowding the centre; a draw of 0.25 gives radius 0.5.
        double dr = Math.sqrt(random.nextDouble()), ang = random.nextDouble() * Math.PI * 2.0;
        double dx = Math.cos(ang) * dr, dz = Math.sin(ang) * dr;
        double dist = 0.25 + random.nextDouble() * 0.25;
        double len = Math.sqrt(dx * dx + dz * dz), ux, uz;                 // random direction when spawned at the center
        // This is the unit horizontal direction from the centre to the spawn point. Within 0.0001
        // of the centre, a fresh angle avoids dividing by a near-zero length.
        if (len > 0.0001) { ux = dx / len; uz = dz / len; } else { double ca = random.nextDouble() * Math.PI * 2.0; ux = Math.cos(ca); uz = Math.sin(ca); }
        // Outward speed is 0.25 to 0.5 along that direction and upward speed is 0.05 up to 1.0.
        // The option gets the vector from the spawn point back to bombPos.
        if (level instanceof ServerLevel sl)
            sl.sendParticles(
                    new MCDEffectOption(ModParticleTypes.SOUL_BURST.get(), 0.55F, 30 + random.nextInt(21), (float) -dx, 1.0F, (float) -dz, cleansing),
                    bombPos.x + dx, bombPos.y, bombPos.z + dz, 0, ux * dist, 0.05D + random.nextDouble() * (1.0D - 0.05D), uz * dist, 1.0D);
        else
            level.addParticle(
                    new MCDEffectOption(ModParticleTypes.SOUL_BURST.get(), 0.55F, 30 + random.nextInt(21), (float) -dx, 1.0F, (float) -dz, cleansing),
                    bombPos.x + dx, bombPos.y, bombPos.z + dz, ux * dist, 0.05D + random.nextDouble() * (1.0D - 0.05D), uz * dist);
    }

    /** SOUL_BURST_COLORED: like {@link #bombSoul}, but with a fixed {@code auraColor}. */
    public static void shockwaveSoul(Level level, Vec3 auraPos, RandomSource random, int auraColor) {
        // Same disk placement and launch as bombSoul; only the option differs, carrying auraColor
        // in place of the cleansing flag.
        double dr = Math.sqrt(random.nextDouble()), ang = random.nextDouble() * Math.PI * 2.0;
        double dx = Math.cos(ang) * dr, dz = Math.sin(ang) * dr;
        double dist = 0.25 + random.nextDouble() * 0.25;
        double len = Math.sqrt(dx * dx + dz * dz), ux, uz;
        if (len > 0.0001) { ux = dx / len; uz = dz / len; } else { double ca = random.nextDouble() * Math.PI * 2.0; ux = Math.cos(ca); uz = Math.sin(ca); }
        if (level instanceof ServerLevel sl)
            sl.sendParticles(
                    new SoulLeaderCCParticleOption(ModParticleTypes.SOUL_BURST_COLORED.get(), 0.55F, 30 + random.nextInt(21), (float) -dx, (float) -dz, auraColor),
                    auraPos.x + dx, auraPos.y, auraPos.z + dz, 0, ux * dist, 0.05D + random.nextDouble() * (1.0D - 0.05D), uz * dist, 1.0D);
        else
            level.addParticle(
                    new SoulLeaderCCParticleOption(ModParticleTypes.SOUL_BURST_COLORED.get(), 0.55F, 30 + random.nextInt(21), (float) -dx, (float) -dz, auraColor),
                    auraPos.x + dx, auraPos.y, auraPos.z + dz, ux * dist, 0.05D + random.nextDouble() * (1.0D - 0.05D), uz * dist);
    }

    /** The summon burst: souls, sparks and dust. */
    public static void burst(Level level, Vec3 origin, float viewYRot, boolean cleansing) {
        RandomSource random = level.getRandom();
        // The burst emits 10 to 20 souls with base upward speed 1.5, then 16 to 30 sparks, then 40
        // to 50 dust puffs. All draw from the level's random source.
        for (int i = 0, n = 10 + random.nextInt(11); i < n; i++)
            soul(level, origin, viewYRot, 1.5D, cleansing);
        for (int i = 0, n = 16 + random.nextInt(15); i < n; i++)
            spark(level, origin, random, cleansing);
        for (int i = 0, n = 40 + random.nextInt(11); i < n; i++)
            dust(level, origin, random, cleansing);
    }

    public static void burst(Level level, Vec3 origin, float viewYRot) {
        burst(level, origin, viewYRot, false);
    }

    /**
     * A flash: {@code count} short streaks launched from {@code origin} within a {@code maxDeg}-degree cone
     * around +Y at the given {@code speed}.
     */
    public static void flash(Level level, Vec3 origin, int count, double maxDeg, double speed, boolean cleansing) {
        RandomSource random = level.getRandom();
        // The colour is fixed for the whole call; each streak rolls its own direction, size and
        // lifetime, but all share one speed.
        float[] c = cleansing ? NecroVFXPalette.LIME_HUE : WHITE;
        for (int i = 0; i < count; i++) {
            Vec3 velocity = cone(random, 0.0D, maxDeg).scale(speed);
            var flash = new MCDEffectOption(ModParticleTypes.SOUL_FLASH.get(),
                    0.13F + random.nextFloat() * 0.02F, 4 + random.nextInt(5), c[0], c[1], c[2], cleansing);
            if (level instanceof ServerLevel sl)
                sl.sendParticles(flash, origin.x, origin.y, origin.z, 0, velocity.x, velocity.y, velocity.z, 1.0D);
            else
                level.addParticle(flash, origin.x, origin.y, origin.z, velocity.x, velocity.y, velocity.z);
        }
    }

    public static void flash(Level level, Vec3 origin, int count, double maxDeg, double speed) {
        flash(level, origin, count, maxDeg, speed, false);
    }

    /** Convenience wrapper: a randomly-sized {@code flash}. */
    public static void flash(Level level, Vec3 origin, boolean cleansing) {
        RandomSource random = level.getRandom();
        int count = 40 + random.nextInt(11); // 40-50 streaks
        // Every streak of this flash gets the same speed of 1.5 to 4.5, inside a 75-degree cone.
        flash(level, origin, count, 75.0D, 1.5D + random.nextDouble() * 3.0D, cleansing);
    }

    public static void flash(Level level, Vec3 origin) {
        flash(level, origin, false);
    }

    public static void soulRandom(Level level, Vec3 origin, int age, double dx, double dy, double dz, boolean cleansing) {
        RandomSource random = level.getRandom();
        // age goes straight into the option, and the velocity is whatever the caller passes. One
        // spark is added at the same origin for each soul.
        var soul = new MCDEffectOption(ModParticleTypes.SOUL_LEADER.get(),
                0.4F + random.nextFloat() * 0.1F, age, 0.0F, 0.5F + random.nextFloat() * 0.5F, 0.0F, cleansing);
        if (level instanceof ServerLevel sl)
            sl.sendParticles(soul, origin.x, origin.y, origin.z, 0, dx, dy, dz, 1.0D);
        else
            level.addParticle(soul, origin.x, origin.y, origin.z, dx, dy, dz);
        spark(level, origin, random, cleansing);
    }

    public static void soulRandom(Level level, Vec3 origin, int age, double dx, double dy, double dz) {
        soulRandom(level, origin, age, dx, dy, dz, false);
    }

    /**
     * A single rising soul, spawned in a flat area around {@code origin} aligned with {@code viewYRot}
     * and drifting outward from it.
     */
    public static void soul(Level level, Vec3 origin, float viewYRot, double yVel, boolean cleansing) {
        RandomSource random = level.getRandom();
        float yawRad = viewYRot * Mth.DEG_TO_RAD;
        // Yaw basis: for viewYRot 0, forward is (0, 1) and right is (-1, 0); for 90 degrees,
        // forward is (-1, 0) and right is (0, -1).
        double camNx = -Mth.sin(yawRad), camNz = Mth.cos(yawRad); // flat horizontal forward
        double rightX = -Mth.cos(yawRad), rightZ = -Mth.sin(yawRad);
        // The offset falls in a rectangle of ±0.91 along forward and ±1.06 along right, uniform on
        // each axis.
        double fwd = (random.nextDouble() * 2.0D - 1.0D) * 0.91D, side = (random.nextDouble() * 2.0D - 1.0D) * 1.06D;
        double sx = camNx * fwd + rightX * side, sz = camNz * fwd + rightZ * side;
        // Height only varies by ±0.01.
        double spawnX = origin.x + sx, spawnY = origin.y + (random.nextBoolean() ? 0.01D : -0.01D), spawnZ = origin.z + sz;
        // Horizontal velocity points outward from the origin.
        double distance = Math.sqrt(sx * sx + sz * sz);
        double magnitude = random.nextDouble() * 0.5D;
        // Outward speed is 0 to 0.5; for example an offset of (0.6, 0.8) has distance 1, and
        // magnitude 0.3 gives (0.18, 0.24). At the exact centre the horizontal velocity is zero.
        double velocityX = distance > 0.0001D ? sx / distance * magnitude : 0.0D;
        double velocityZ = distance > 0.0001D ? sz / distance * magnitude : 0.0D;
        // Upward speed is yVel plus 0 to 1, so 1.5 to 2.5 for the overloads that default it.
        double velocityY = yVel + random.nextDouble();
        // The option receives the horizontal vector from the spawn point back to origin.
        var soul = new MCDEffectOption(ModParticleTypes.SOUL_LEADER.get(), 0.4F + random.nextFloat() * 0.1F,
                20 + random.nextInt(21), (float) (origin.x - spawnX), 0.5F + random.nextFloat() * 0.5F, (float) (origin.z - spawnZ), cleansing);
        if (level instanceof ServerLevel sl)
            sl.sendParticles(soul, spawnX, spawnY, spawnZ, 0, velocityX, velocityY, velocityZ, 1.0D);
        else
            level.addParticle(soul, spawnX, spawnY, spawnZ, velocityX, velocityY, velocityZ);
    }

    public static void soul(Level level, Vec3 origin, float viewYRot, double yVel) {
        soul(level, origin, viewYRot, yVel, false);
    }

    public static void soul(Level level, Vec3 origin, float viewYRot) {
        soul(level, origin, viewYRot, 1.5D, false);
    }

    /** SOUL_DUST: a smoke puff launched between 49 and 70 degrees from +Y. */
    public static void dust(Level level, Vec3 origin, RandomSource randomSource, boolean cleansing) {
        // Direction lies in the band 49 to 70 degrees from +Y, with speed 1.0 to 2.5.
        Vec3 velocity = cone(randomSource, 49.0D, 70.0D).scale(1.0D + randomSource.nextDouble() * 1.5D);
        float k = 0.3F + randomSource.nextFloat() * 0.7F;
        float[] c;
        // k in [0.3, 1) sets brightness. The default colour is (0, g, k) with g between 0.7k and
        // k, while cleansing passes k, DARK and a random smoke colour to the palette's lerp.
        if (cleansing) {
            c = NecroVFXPalette.lerp(k, NecroVFXPalette.DARK,
                    NecroVFXPalette.smokeColour(randomSource.nextInt(NecroVFXPalette.smokeColours())));
        } else {
            c = new float[]{0.0F, (0.7F + randomSource.nextFloat() * 0.3F) * k, k};
        }
        var dust = new MCDEffectOption(ModParticleTypes.SOUL_DUST.get(), 1.0F + randomSource.nextFloat(),
                16 + randomSource.nextInt(45), c[0], c[1], c[2], cleansing);
        if (level instanceof ServerLevel sl)
            sl.sendParticles(dust, origin.x, origin.y + 0.1D, origin.z, 0, velocity.x, velocity.y, velocity.z, 1.0D);
        else
            level.addParticle(dust, origin.x, origin.y + 0.1D, origin.z, velocity.x, velocity.y, velocity.z);
    }

    public static void dust(Level level, Vec3 origin, RandomSource randomSource) {
        dust(level, origin, randomSource, false);
    }

    /** SOUL_SPARK: a spark launched within a 67.5-degree cone with an extra upward push. */
    public static void spark(Level level, Vec3 origin, RandomSource randomSource, boolean cleansing) {
        // The cone is 67.5 degrees and the speed 1.5 to 3, plus an extra 0 to 0.5 added straight
        // up.
        Vec3 velocity = cone(randomSource, 0.0D, 67.5D).scale(1.5D + randomSource.nextDouble() * 1.5D)
                .add(0.0D, randomSource.nextDouble() * 0.5D, 0.0D);
        float gravity = -(50.0F + randomSource.nextFloat() * 100.0F) / 40000.0F;
        var spark = new MCDEffectOption(ModParticleTypes.SOUL_SPARK.get(), 0.06F + randomSource.nextFloat() * 0.06F, 20 + randomSource.nextInt(21),
                0.6F + randomSource.nextFloat() * 0.4F, 1.0F + randomSource.nextFloat() * 29.0F, gravity, cleansing);
        if (level instanceof ServerLevel sl)
            sl.sendParticles(spark, origin.x, origin.y, origin.z, 0, velocity.x, velocity.y, velocity.z, 1.0D);
        else
            level.addParticle(spark, origin.x, origin.y, origin.z, velocity.x, velocity.y, velocity.z);
    }

    public static void spark(Level level, Vec3 origin, RandomSource randomSource) {
        spark(level, origin, randomSource, false);
    }

    /** Unit direction whose angle from +Y lies in [minAngle, maxAngle] degrees, uniform over that spherical band. */
    private static Vec3 cone(RandomSource randomSource, double minAngle, double maxAngle) {
        // Uniform in cos of the polar angle gives uniform density over the band's solid angle.
        double innerCos = Math.cos(Math.toRadians(maxAngle));
        // maxAngle maps to the lower cosine and minAngle to the upper one, so the lerp covers the
        // band; 0 to 75 degrees draws cs between 1 and about 0.259.
        double outerCos = Math.cos(Math.toRadians(minAngle));
        double cs = Mth.lerp(randomSource.nextDouble(), innerCos, outerCos);
        // The max keeps rounding from producing a negative value under the root when cs is ±1.
        double sn = Math.sqrt(Math.max(0.0D, 1.0D - cs * cs));
        double angle = randomSource.nextDouble() * Math.PI * 2.0D;
        return new Vec3(Math.cos(angle) * sn, cs, Math.sin(angle) * sn);
    }

    /** Point uniformly (by volume) in a ball of the given radius around the origin. */
    private static Vec3 inSphere(RandomSource randomSource, double radius) {
        // The cube root of a uniform draw spreads points evenly by volume; a draw of 0.125 gives
        // half the radius.
        double r = Math.cbrt(randomSource.nextDouble()) * radius;
        // A uniform z in [-1, 1] with sn = sqrt(1 - z²) gives a direction uniform over the sphere.
        double z = randomSource.nextDouble() * 2.0D - 1.0D;
        double sn = Math.sqrt(1.0D - z * z);
        double angle = randomSource.nextDouble() * Math.PI * 2.0D;
        return new Vec3(Math.cos(angle) * sn * r, z * r, Math.sin(angle) * sn * r);
    }

    /**
     * Emitter kinds. The ordinal is sent in the {@link ModParticleTypes#SOUL_EMITTER} option and
     * {@link #emitterTick} plays the matching sequence.
     */
    public enum Emitter {
        /**
         * Ordinals follow declaration order, so CUBE_SPAWN is 0 and SOUL_BOMB is 1. Reordering the
         * constants changes the number the emitter option carries.
         */
        CUBE_SPAWN(11),
        SOUL_BOMB(1);

        public final int lifetime;

        Emitter(int lifetime) {
            this.lifetime = lifetime;
        }
    }
}
