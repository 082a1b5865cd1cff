package com.Cydatia.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Hand particles for the mega punch: soul fire around the hand, streaks
 * gathering in from a sphere around it, and ember floaters spawned along the
 * path the hand travelled since the last tick.
 */
public final class MegaPunchVFX {

    /** Animation tick the effect starts on, and its length in ticks. */
    public static final int START = 11;
    /**
     * The effect runs for animation ticks 11 through 54.
     */
    public static final int DURATION = 44;

    /** Gather streaks spawn while the effect age is below this. */
    private static final int ABSORB_TICKS = 16;
    /** Hand soul fire follows a sine over this many ticks, then stops. */
    private static final int SOULFIRE_TICKS = 40;

    /** Scale from the distance units below to blocks. */
    private static final double CM = 0.009;
    private static final float SOULFIRE_RATE = 4.0F;
    private static final double SOULFIRE_RADIUS = 80.0;

    private static final float ABSORB_RATE = 2.5F;
    private static final double ABSORB_RADIUS_MIN = 250.0;
    private static final double ABSORB_RADIUS_RANGE = 250.0;

    private static final float FLOATER_RATE = 1.0F;
    private static final double FLOATER_PER_UNIT = 40.0;
    private static final double FLOATER_SPEED_MIN = 100.0;
    private static final double FLOATER_SPEED_RANGE = 150.0;
    private static final float FLOATER_SIZE_MIN = 0.05F;
    private static final float FLOATER_SIZE_RANGE = 0.04F;

    private static final float[] SOUL_EMBER = {0.17F, 0.45F, 1.0F};
    private static final float[] NECRO_EMBER = {0.12F, 1.0F, 0.04F};
    private static final float[] SOUL_STREAK_COLOR = {0.6F, 0.9F, 1.0F};

    private MegaPunchVFX() {
    }

    /**
     * Does nothing outside the effect window. Speed is the distance in blocks the hand moved since
     * the previous tick.
     */
    public static void tick(Level level, Vec3 hand, Vec3 previousHand, int animTick, boolean necro) {
        int t = animTick - START;
        if (t < 0 || t >= DURATION) {
            return;
        }
        RandomSource random = level.getRandom();
        double speed = hand.distanceTo(previousHand);

        // The fire swells and fades over its window, then stays dark.
        float fireStrength = t < SOULFIRE_TICKS
                ? Mth.sin(Mth.PI * t / SOULFIRE_TICKS) : 0.0F;
        int fires = count(SOULFIRE_RATE * fireStrength, random);
        for (int i = 0; i < fires; i++) {
            soulFire(level, hand, random, necro);
        }

        if (t < ABSORB_TICKS) {
            // A rate of 2.5 gives two streaks per tick plus a third half the time.
            int streaks = count(ABSORB_RATE, random);
            for (int i = 0; i < streaks; i++) {
                absorb(level, hand, random, necro);
            }
        }

        // 40 units is 0.36 blocks, so a hand moving 0.36 blocks per tick gives a rate of 2. Each
        // floater sits at a random point on the segment the hand swept.
        int floaters = count(FLOATER_RATE + (float) (speed / (FLOATER_PER_UNIT * CM)), random);
        for (int i = 0; i < floaters; i++) {
            floater(level, previousHand.lerp(hand, random.nextDouble()), random, necro);
        }
    }

    /** Soul fire, or its necro variant, around the hand. */
    public static void soulFire(Level level, Vec3 hand, RandomSource random, boolean necro) {
        // Spawns within 0.72 blocks of the hand.
        Vec3 position = hand.add(inSphere(random, SOULFIRE_RADIUS * CM));
        ParticleOptions kind = necro ? ModParticleTypes.NECRO_FIRE.get() : ModParticleTypes.BIG_SOUL_FIRE.get();
        // Drifts slowly upward.
        level.addParticle(kind, position.x, position.y, position.z,
                0.0, 0.03 + random.nextDouble() * 0.05, 0.0);
    }

    /** One streak starting on a sphere around the hand and gathering into it. */
    public static void absorb(Level level, Vec3 hand, RandomSource random, boolean necro) {
        float[] colour = necro ? NecroVFXPalette.LIME : SOUL_STREAK_COLOR;
        Vec3 direction = inSphere(random, 1.0);
        // A near-zero offset has no usable direction, so this streak is dropped. The tick then
        // spawns one fewer.
        if (direction.lengthSqr() < 1.0E-4) {
            return;
        }
        // Streaks start 2.25 to 4.5 blocks from the hand.
        Vec3 position = hand.add(direction.normalize().scale(
                (ABSORB_RADIUS_MIN + random.nextDouble() * ABSORB_RADIUS_RANGE) * CM));
        level.addParticle(new GatherSquareParticleOption(colour[0], colour[1], colour[2], hand),
                position.x, position.y, position.z, 0.0, 0.0, 0.0);
    }

    /** An ember floater drifting off in a random direction. */
    public static void floater(Level level, Vec3 position, RandomSource random, boolean necro) {
        float[] colour = necro ? NECRO_EMBER : SOUL_EMBER;
        // Speed is 0.045 to 0.1125 blocks per tick. Size is 0.05 to 0.09 and life 10 to 20 ticks.
        Vec3 velocity = inSphere(random, 1.0).normalize()
                .scale((FLOATER_SPEED_MIN + random.nextDouble() * FLOATER_SPEED_RANGE) * CM * 0.05);
        level.addParticle(new ColoredSpellSquareParticleOption(
                        FLOATER_SIZE_MIN + random.nextFloat() * FLOATER_SIZE_RANGE,
                        colour[0], colour[1], colour[2],
                        10 + random.nextInt(11), true),
                position.x, position.y, position.z, velocity.x, velocity.y, velocity.z);
    }

    /** The whole part of the rate, plus one more with a chance equal to its fraction. */
    private static int count(float rate, RandomSource random) {
        // The expected count equals the rate. For example, 2.5 gives 2 or 3 with equal odds, and 0
        // always gives 0.
        int whole = Mth.floor(rate);
        return random.nextFloat() < rate - whole ? whole + 1 : whole;
    }

    private static Vec3 inSphere(RandomSource random, double radius) {
        // The cube root makes points uniform by volume rather than bunched at the centre. A
        // uniform cosTheta makes the direction uniform over the sphere.
        double distance = Math.cbrt(random.nextDouble()) * radius;
        double cosTheta = random.nextDouble() * 2.0 - 1.0;
        double sinTheta = Math.sqrt(1.0 - cosTheta * cosTheta);
        double phi = random.nextDouble() * Math.PI * 2.0;
        return new Vec3(Math.cos(phi) * sinTheta * distance,
                cosTheta * distance,
                Math.sin(phi) * sinTheta * distance);
    }
}
