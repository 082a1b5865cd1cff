package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.client.particles.ColoredSpellSquareParticleOption;
import com.Cydatia.Goety.client.particles.ModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side flamethrower particle emission.
 */
public final class FlamethrowerVFX {
    // Converts centimetres to blocks.
    private static final double CM = 0.01;
    // Seconds per tick.
    private static final double DT = 0.05;
    /**
     * Rates are per-tick averages fed to count. Distances and speeds are in centimetres and cm/s,
     * and CM and DT turn them into blocks and blocks per tick.
     */
    private static final float FLAME_RATE = 2.1F;
    private static final int INITIAL_FLAME = 30;
    private static final double FLAME_SPEED_MIN = 700.0;
    private static final double FLAME_SPEED_RANGE = 100.0;
    private static final double FLAME_CONE_COS = Math.cos(Math.toRadians(5.0));
    private static final double RENDER_RADIUS = 5.0;
    private static final float SPARK_RATE = 3.0F;
    private static final int SPARK_LIFE_MIN = 20;
    private static final int SPARK_LIFE_RANGE = 20;
    private static final double SPARK_SPEED_MIN = 400.0;
    private static final double SPARK_SPEED_RANGE = 400.0;
    private static final double SPARK_CONE_COS = Math.cos(Math.toRadians(10.0));
    private static final double SPARK_DROP = 15.0;
    private static final float SPARK_SIZE_MIN = 0.05F;
    private static final float SPARK_SIZE_RANGE = 0.01F;
    private static final float SPARK_R = 1.0F;
    private static final float SPARK_G = 0.15F;
    private static final float SPARK_B = 0.0F;
    private static final float GROUND_RATE = 1.0F;
    private static final int GROUND_DELAY = 10;
    private static final double GROUND_RADIUS = 500.0;
    private static final double GROUND_WEDGE = Math.toRadians(5.0);
    private static final double CONTACT_EPSILON = 0.01;

    private FlamethrowerVFX() {
    }

    /**
     * Emits a burst for {@code breather} along their current look direction. Convenience overload
     * for callers that only have a living entity in hand.
     */
    public static void flamethrower(LivingEntity breather, int breathTick) {
        flamethrower(breather, breather.getViewVector(1.0F), breathTick);
    }

    /**
     * Emits a burst for {@code breather} along an explicit {@code direction}. The beam originates
     * at half the breather's height, half its width in front of it.
     */
    public static void flamethrower(LivingEntity breather, Vec3 direction, int breathTick) {
        // Only server levels emit; on a client this does nothing.
        if (breather.level() instanceof ServerLevel serverLevel) {
            Vec3 mouth = breather.position()
                    .add(0.0, breather.getBbHeight() * 0.5, 0.0)
                    .add(direction.scale(breather.getBbWidth() * 0.5));
            flamethrower(serverLevel, breather, mouth, direction, breathTick, breather.getRandom());
        }
    }

    /**
     * Emits a burst from {@code origin} along {@code direction}. {@code breathTick} is the number of
     * ticks since the beam began; the first tick adds an extra burst of flames, and ground fire only
     * starts after a delay.
     */
    public static void flamethrower(ServerLevel level, @Nullable Entity breather, Vec3 origin,
                                             Vec3 direction, int breathTick, RandomSource random) {
        Vec3 axis = direction.normalize();
        Vec3[] frame = basis(axis);

        // A rate of 2.1 gives 2 flames, or 3 one tick in ten. The first tick adds 30 more.
        int flames = count(FLAME_RATE, random) + (breathTick == 0 ? INITIAL_FLAME : 0);
        for (int i = 0; i < flames; i++) {
            Vec3 at = origin.add(inSphere(random).scale(RENDER_RADIUS * CM));
            // (700 to 800 cm/s) × 0.01 × 0.05 gives 0.35 to 0.4 blocks per tick.
            double speed = (FLAME_SPEED_MIN + random.nextDouble() * FLAME_SPEED_RANGE) * CM * DT;
            Vec3 velocity = inCone(axis, frame, FLAME_CONE_COS, random).scale(speed);
            // Count 0 makes the client spawn one particle and read the three offsets as its
            // velocity, scaled by the final 1.0.
            level.sendParticles(ModParticleTypes.FLAMETHROWER.get(),
                    at.x, at.y, at.z, 0, velocity.x, velocity.y, velocity.z, 1.0);
        }
        // Sparks
        int sparks = count(SPARK_RATE, random);
        for (int i = 0; i < sparks; i++) {
            // Sparks start 0.15 below the mouth and fly in a 10° cone, twice the flames' 5°.
            Vec3 at = origin.add(0.0, -SPARK_DROP * CM, 0.0);
            // (400 to 800 cm/s) × 0.01 × 0.05 gives 0.2 to 0.4 blocks per tick.
            double speed = (SPARK_SPEED_MIN + random.nextDouble() * SPARK_SPEED_RANGE) * CM * DT;
            Vec3 velocity = inCone(axis, frame, SPARK_CONE_COS, random).scale(speed);
            ColoredSpellSquareParticleOption spark = new ColoredSpellSquareParticleOption(
                    SPARK_SIZE_MIN + random.nextFloat() * SPARK_SIZE_RANGE,
                    SPARK_R, SPARK_G, SPARK_B,
                    SPARK_LIFE_MIN + random.nextInt(SPARK_LIFE_RANGE + 1),
                    true);
            level.sendParticles(spark, at.x, at.y, at.z, 0,
                    velocity.x, velocity.y, velocity.z, 1.0);
        }

        // Ground fire is emitted only once the beam has been running long enough.
        if (breathTick >= GROUND_DELAY) {
            int groundPatches = count(GROUND_RATE, random);
            if (groundPatches > 0) {
                Vec3 horizontal = new Vec3(axis.x, 0.0, axis.z);
                // A straight-up or straight-down beam has no horizontal heading to spread fire
                // along. Returning here is fine because flames and sparks are already out.
                if (horizontal.lengthSqr() < 1.0e-4) {
                    return;
                }
                horizontal = horizontal.normalize();
                // Measured level from the mouth, so a wall ahead cuts the ground fire short even
                // when the beam tilts over it.
                double reach = reach(level, breather, origin, horizontal, GROUND_RADIUS * CM);
                for (int i = 0; i < groundPatches; i++) {
                    groundFire(level, origin, horizontal, reach, random);
                }
            }
        }
    }

    /**
     * Places one small fire patch: a random angle within the wedge and a random distance within the
     * ground radius, skipped if that lies beyond {@code reach}. From there it searches down a few
     * blocks for the first collision shape and spawns the fire on top of it, unless that top is
     * above the patch's starting height. Does nothing if no shape is found.
     */
    private static void groundFire(ServerLevel level, Vec3 origin, Vec3 forward, double reach, RandomSource random) {
        // Uniform within ±5° of forward.
        double angle = (random.nextDouble() * 2.0 - 1.0) * GROUND_WEDGE;
        // sqrt spreads the patches evenly over the whole beam area instead of piling them around its centre.
        double range = GROUND_RADIUS * CM * Math.sqrt(random.nextDouble());
        // Patches past the first wall are dropped, not pulled back, so fewer land when a wall is
        // close.
        if (range > reach) {
            return;
        }
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // `forward` is horizontal, so rotating it about Y keeps it level.
        Vec3 direction = new Vec3(
                forward.x * cos - forward.z * sin,
                0.0,
                forward.x * sin + forward.z * cos);
        Vec3 at = origin.add(direction.scale(range));

        BlockPos.MutableBlockPos cursor = BlockPos.containing(at).mutable();
        // Checks the starting block and up to four below it; a longer fall leaves no patch.
        final int MAX_DROP = 4;
        for (int i = 0; i <= MAX_DROP; i++) {
            BlockState state = level.getBlockState(cursor);
            VoxelShape shape = state.getCollisionShape(level, cursor);
            if (!shape.isEmpty()) {
                double floorY = cursor.getY() + shape.max(Direction.Axis.Y);
                // The epsilon lets a floor flush with the starting height still count.
                if (floorY <= at.y + CONTACT_EPSILON) {
                    // Spawned a quarter block above the floor's top.
                    level.sendParticles(ModParticleTypes.SMALL_FIRE_GROUND.get(),
                            at.x, floorY + 0.25, at.z, 0, 0.0, 0.0, 0.0, 1.0);
                }
                return;
            }
            cursor.move(0, -1, 0);
        }
    }

    /**
     * The distance from {@code origin} to the nearest block along {@code direction}, or {@code max}
     * if nothing is hit. Uses collision shapes and ignores fluids.
     */
    private static double reach(ServerLevel level, @Nullable Entity breather, Vec3 origin, Vec3 direction, double max) {
        Vec3 end = origin.add(direction.scale(max));
        BlockHitResult hit = level.clip(new ClipContext(origin, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, breather));
        return hit.getType() == HitResult.Type.MISS ? max : hit.getLocation().distanceTo(origin);
    }

    /** A per-tick flow rate averaged over many ticks, e.g. a rate of 2.5 emits 2 or 3 per tick. */
    private static int count(float rate, RandomSource random) {
        int whole = Mth.floor(rate);
        // Rounds up with probability equal to the fraction, so 2.1 gives 3 one time in ten. A
        // whole rate such as 1.0 or 3.0 always gives exactly that many.
        return random.nextFloat() < rate - whole ? whole + 1 : whole;
    }

    /**
     * Two unit vectors perpendicular to the cone axis and to each other, used to scatter velocities
     * within a cone. The helper vector flips away from world-up when the beam is near-vertical so
     * the cross product never degenerates to zero.
     */
    private static Vec3[] basis(Vec3 axis) {
        Vec3 helper = Math.abs(axis.y) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 u = axis.cross(helper).normalize();
        Vec3 v = u.cross(axis).normalize();
        return new Vec3[]{u, v};
    }

    /** A random unit vector inside a cone about {@code axis} whose half-angle has cosine {@code minCos}. */
    private static Vec3 inCone(Vec3 axis, Vec3[] frame, double minCos, RandomSource random) {
        // Drawing the cosine uniformly spreads directions evenly over the cone's cap instead of
        // bunching them at the axis.
        double cosine = minCos + random.nextDouble() * (1.0 - minCos);
        // The max keeps rounding from pushing 1 - cos² slightly below zero.
        double sine = Math.sqrt(Math.max(0.0, 1.0 - cosine * cosine));
        double azimuth = random.nextDouble() * Math.PI * 2.0;
        Vec3 radial = frame[0].scale(sine * Math.cos(azimuth))
                .add(frame[1].scale(sine * Math.sin(azimuth)));
        // Unit length because axis, u and v are orthonormal, which needs axis already normalized.
        return axis.scale(cosine).add(radial);
    }

    /** A random point in the unit ball, uniformly distributed. */
    private static Vec3 inSphere(RandomSource random) {
        // Uniform z with uniform azimuth gives an even direction over the sphere. The cube root of
        // a uniform radius fills the volume evenly, since volume grows with r³.
        double z = random.nextDouble() * 2.0 - 1.0;
        double azimuth = random.nextDouble() * Math.PI * 2.0;
        double radiusScale = Math.cbrt(random.nextDouble());
        double xy = Math.sqrt(1.0 - z * z) * radiusScale;
        return new Vec3(xy * Math.cos(azimuth), z * radiusScale, xy * Math.sin(azimuth));
    }
}
