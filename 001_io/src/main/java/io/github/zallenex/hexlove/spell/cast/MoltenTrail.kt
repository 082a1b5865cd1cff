/*
 * Keeps gel puddles on the ground in each dimension; each one expires a fixed number of ticks
 * after its latest stamp. stampAt finds the ground below a point and either extends a nearby
 * puddle from the same caster or creates a new one. A new puddle is stored in perLevel and also
 * queued in pendingAdded until drainAddedFor is called for that dimension. tick must be called
 * with the server; it drops expired puddles and applies the rest to living entities inside them. A
 * separate weak map marks targets for burned loot, and clear resets all of this shared state,
 * including the id counter.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.registry.HexloveParticles
import java.util.UUID
import java.util.WeakHashMap
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1297
import net.minecraft.class_1303
import net.minecraft.class_1309
import net.minecraft.class_1542
import net.minecraft.class_1657
import net.minecraft.class_1922
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_5321
import net.minecraft.server.MinecraftServer

object MoltenTrail {

    /**
     * Added to the stamp time to give expiresAt, so a puddle stamped at tick 1000 lives until tick
     * 1080 unless it is stamped again.
     */
    const val PUDDLE_TICKS = 80L

    const val BURN_TICKS = 100
    private const val SLOW_TICKS = 20

    const val STAMP_STEP = 0.55

    /**
     * Radius is BASE_RADIUS plus RADIUS_JITTER times a random factor; a factor of 0.5 gives 0.55 +
     * 0.09 = 0.64.
     */
    private const val BASE_RADIUS = 0.55
    private const val RADIUS_JITTER = 0.18

    const val GEL_FRICTION = 0.985f

    const val FADE_IN_TICKS = 10L
    const val FADE_OUT_TICKS = 14L
    class Puddle(
        val id: Int,
        val x: Double,
        val y: Double,
        val z: Double,
        val radius: Double,
        val casterId: UUID?,
        val bornAt: Long,
        var expiresAt: Long,
    )

    /**
     * Maps dimension key to puddle id to puddle. nextId is shared by all dimensions, so ids are
     * unique until clear resets them.
     */
    private val perLevel = HashMap<class_5321<class_1937>, HashMap<Int, Puddle>>()
    private var nextId = 0

    /**
     * Holds only newly created puddles. A merge in stampAt extends an existing puddle and never
     * appears here.
     */
    private val pendingAdded = HashMap<class_5321<class_1937>, MutableList<Puddle>>()

    /**
     * Returns a copy and then empties the queue, so each new puddle is handed out only once.
     * Callers get an empty list when the dimension has no queue or the queue is empty.
     */
    fun drainAddedFor(dim: class_5321<class_1937>): List<Puddle> {
        val list = pendingAdded[dim] ?: return emptyList()
        if (list.isEmpty()) return emptyList()
        val snap = ArrayList(list)
        list.clear()
        return snap
    }

    /**
     * A stamp merges only within 0.1 horizontally; for example dx 0.06 and dz 0.08 give 0.0036 +
     * 0.0064 = 0.01, which still merges.
     */
    private const val MERGE_DISTANCE_SQ = 0.1 * 0.1

    private const val GROUND_SEARCH_DEPTH = 12

    private const val THIN_DECOR_MAX = 0.25

    /**
     * Does nothing if groundAt finds no surface. It checks only puddles of the same casterId, and
     * a null caster matches only other null-caster puddles.
     */
    fun stampAt(level: class_3218, pos: class_243, casterId: UUID?) {
        val ground = groundAt(level, pos) ?: return
        val dim = level.method_27983()
        val byId = perLevel[dim]
        val now = level.method_8510()
        val expires = now + PUDDLE_TICKS

        // A stamp on top of the same caster's existing puddle only extends its lifetime.
        if (byId != null) {
            for (p in byId.values) {
                if (p.casterId != casterId) continue
                val dx = ground.field_1352 - p.x
                val dz = ground.field_1350 - p.z
                if (dx * dx + dz * dz <= MERGE_DISTANCE_SQ &&
                    abs(ground.field_1351 - p.y) < 0.6
                ) {
                    // maxOf keeps a later expiry that is already set, so a re-stamp never shortens
                    // a puddle's life.
                    p.expiresAt = maxOf(p.expiresAt, expires)
                    return
                }
            }
        }

        val radius = BASE_RADIUS + level.field_9229.method_43058() * RADIUS_JITTER
        val puddle = Puddle(
            id = nextId++,
            x = ground.field_1352,
            y = ground.field_1351,
            z = ground.field_1350,
            radius = radius,
            casterId = casterId,
            bornAt = now,
            expiresAt = expires,
        )
        // The same object goes into both maps, so a later change to expiresAt through perLevel is
        // also visible to drain callers.
        perLevel.getOrPut(dim) { HashMap() }[puddle.id] = puddle
        pendingAdded.getOrPut(dim) { ArrayList() }.add(puddle)
        emitFormationParticles(level, pos, ground, radius)
    }

    private fun emitFormationParticles(level: class_3218, from: class_243, ground: class_243, radius: Double) {
        val rng = level.field_9229

        // Drips start at the stamp point if it is more than half a block above the ground;
        // otherwise they start 1.6 above the ground.
        val dropStartY = if (from.field_1351 > ground.field_1351 + 0.5) from.field_1351 else ground.field_1351 + 1.6
        val drips = 3 + rng.method_43048(3)
        val travel = (dropStartY - ground.field_1351).coerceAtLeast(0.2)
        // Drip speed grows with the square root of the drop height, with the drop height floored
        // at 0.2; a 4-block drop gives 0.22, for a downward value of about 0.42 plus jitter.
        val fallSpeed = sqrt(travel) * 0.11
        for (i in 0 until drips) {
            val ox = (rng.method_43058() - 0.5) * radius * 1.4
            val oz = (rng.method_43058() - 0.5) * radius * 1.4
            level.method_14199(
                HexloveParticles.MOLTEN_GEL_BUBBLE.value,
                ground.field_1352 + ox * 0.3,
                dropStartY - rng.method_43058() * 0.2,
                ground.field_1350 + oz * 0.3,
                0,
                ox * 0.06,
                -(0.2 + fallSpeed + rng.method_43058() * 0.05),
                oz * 0.06,
                1.0,
            )
        }

        // Sparks fan out at a random angle with an upward component. Like the drips, they pass 0
        // as the count argument and per-particle motion values.
        val sparks = 4 + rng.method_43048(4)
        for (i in 0 until sparks) {
            val a = rng.method_43058() * PI * 2.0
            val speed = 0.09 + rng.method_43058() * 0.14
            val vy = 0.05 + rng.method_43058() * 0.11
            level.method_14199(
                HexloveParticles.MOLTEN_GEL_BUBBLE.value,
                ground.field_1352,
                ground.field_1351 + 0.06,
                ground.field_1350,
                0,
                cos(a) * speed,
                vy,
                sin(a) * speed,
                1.0,
            )
        }

        // Ends with a single call that passes count 2 and a spread scaled to 0.4 of the radius.
        level.method_14199(
            HexloveParticles.MOLTEN_GEL_BUBBLE.value,
            ground.field_1352,
            ground.field_1351 + 0.03,
            ground.field_1350,
            2,
            radius * 0.4,
            0.02,
            radius * 0.4,
            0.01,
        )
    }

    /**
     * Scatters stamps over a disc, with the count set to radius squared times 4 and clamped to
     * 4..48; radius 2 gives 16 and radius 5 is capped at 48. Taking the square root of the random
     * distance spreads the points evenly over the area, and points that land close together merge
     * inside stampAt.
     */
    fun stampPuddle(level: class_3218, centre: class_243, radius: Double, casterId: UUID?) {
        val count = (radius * radius * 4.0).toInt().coerceIn(4, 48)
        val rng = level.field_9229
        repeat(count) {
            val a = rng.method_43058() * PI * 2.0
            val d = sqrt(rng.method_43058()) * radius
            val cx = centre.field_1352 + cos(a) * d
            val cz = centre.field_1350 + sin(a) * d
            stampAt(level, class_243(cx, centre.field_1351, cz), casterId)
        }
    }

    private class Burnt(val casterId: UUID?, val expiresAt: Long)

    /**
     * WeakHashMap keys do not keep the target objects alive, so unconsumed marks can vanish with
     * their entity.
     */
    private val burnedLoot = WeakHashMap<class_1309, Burnt>()

    fun markForBurnedLoot(target: class_1309, casterId: UUID?) {
        /**
         * A mark stays valid for 200 ticks after it is set.
         */
        burnedLoot[target] = Burnt(casterId, target.method_37908().method_8510() + 200)
    }

    fun consumeBurnedLoot(target: class_1309): UUID? {
        // The entry is removed even when it has expired, so an expired mark yields null and is
        // cleared at the same time.
        val burnt = burnedLoot.remove(target) ?: return null
        if (burnt.expiresAt < target.method_37908().method_8510()) return null
        return burnt.casterId
    }

    fun scheduleLootBurn(level: class_3218, at: class_243) {
        // Runs 2 ticks later on the scheduled level. It calls method_31472 on every item and orb
        // entity in the box that passes method_5805, and gives only the items a spark burst.
        SpellSchedule.scheduleTask(level, 2) { later ->
            val box = class_238.method_30048(at, 3.0, 3.0, 3.0)
            for (item in later.method_8390(class_1542::class.java, box) { it.method_5805() }) {
                later.method_14199(
                    HexloveParticles.LAVA_GEYSER_SPARK.value,
                    item.method_23317(), item.method_23318() + 0.2, item.method_23321(),
                    4, 0.15, 0.25, 0.15, 0.05,
                )
                item.method_31472()
            }
            for (orb in later.method_8390(class_1303::class.java, box) { it.method_5805() }) {
                orb.method_31472()
            }
        }
    }

    /**
     * Dimensions that method_3847 cannot resolve are skipped, and their puddles stay stored.
     */
    fun tick(server: MinecraftServer) {
        if (perLevel.isEmpty()) return
        for ((key, puddles) in perLevel) {
            val level = server.method_3847(key) ?: continue
            tickLevel(level, puddles)
        }
    }

    private fun tickLevel(level: class_3218, puddles: HashMap<Int, Puddle>) {
        val now = level.method_8510()
        // Expired entries are removed through the iterator so the map can shrink during the loop.
        val it = puddles.entries.iterator()
        while (it.hasNext()) {
            val p = it.next().value
            if (p.expiresAt <= now) {
                it.remove()
                continue
            }
            applyPuddle(level, p, now)
            // Adding the id staggers the ambient bubbles across puddles: puddle 5 emits at ticks
            // 7, 19, 31, and so on.
            if ((now + p.id) % 12L == 0L) {
                level.method_14199(
                    HexloveParticles.MOLTEN_GEL_BUBBLE.value,
                    p.x + (level.field_9229.method_43058() - 0.5) * p.radius,
                    p.y + 0.04,
                    p.z + (level.field_9229.method_43058() - 0.5) * p.radius,
                    0,
                    (level.field_9229.method_43058() - 0.5) * 0.04, 0.03 + level.field_9229.method_43058() * 0.04,
                    (level.field_9229.method_43058() - 0.5) * 0.04, 1.0,
                )
            }
        }
    }

    private fun applyPuddle(level: class_3218, p: Puddle, now: Long) {
        // The query box is a coarse filter, slightly wider than the circle withinPuddle checks;
        // radius 0.6 gives a box half-width of 0.95 against a circle of 0.9.
        val expand = p.radius + 0.35
        val box = class_238(
            p.x - expand, p.y - 0.15, p.z - expand,
            p.x + expand, p.y + 1.4, p.z + expand,
        )
        for (e in level.method_8390(class_1309::class.java, box) { it.method_5805() }) {
            if (!withinPuddle(p, e.method_23317(), e.method_23318(), e.method_23321())) continue
            // The casting player is buffed by their own gel instead of burned.
            if (p.casterId != null && e.method_5667() == p.casterId && e is class_1657) {
                e.method_6092(class_1293(class_1294.field_5918, 40, 0, false, false, true))
                e.method_6092(class_1293(class_1294.field_5904, 20, 2, false, false, true))
                continue
            }
            // SummonedByPlayer entities are neither burned nor slowed.
            if (e is SummonedByPlayer) continue
            // method_5639(5) is called only when method_5809 is false, so a value that is already
            // active is not reapplied.
            if (!e.method_5809()) e.method_5639(5)
            SpellImpact.effect(e, class_1294.field_5909, SLOW_TICKS, 0)
        }
    }

    /**
     * The test is a horizontal circle 0.3 wider than the radius, plus a vertical band from 0.35
     * below to 0.5 above the puddle's y.
     */
    private fun withinPuddle(p: Puddle, ex: Double, ey: Double, ez: Double): Boolean {
        val dx = ex - p.x
        val dz = ez - p.z
        val r = p.radius + 0.3
        if (dx * dx + dz * dz > r * r) return false
        return ey >= p.y - 0.35 && ey <= p.y + 0.5
    }

    @JvmField
    var clientGelCheck: ((class_1297) -> Boolean)? = null

    @JvmStatic
    fun hasGelUnder(entity: class_1297): Boolean {
        val level = entity.method_37908()
        if (level.field_9236) {
            return clientGelCheck?.invoke(entity) ?: false
        }

        val puddles = perLevel[level.method_27983()] ?: return false
        val ex = entity.method_23317()
        val ey = entity.method_23318()
        val ez = entity.method_23321()
        for (p in puddles.values) {
            // Only puddles whose casterId equals the entity's method_5667 count, so one caster's
            // gel never registers under another entity.
            if (p.casterId != entity.method_5667()) continue
            if (withinPuddle(p, ex, ey, ez)) return true
        }
        return false
    }

    // Top of the block's collision shape, or of a thin non-colliding decoration; null for fluids and air.
    @JvmStatic
    fun surfaceTopOf(level: class_1922, pos: class_2338): Double? {
        val state = level.method_8320(pos)
        if (!state.method_26227().method_15769()) return null

        val collision = state.method_26220(level, pos)
        if (!collision.method_1110()) {
            return pos.method_10264() + collision.method_1105(class_2350.class_2351.field_11052)
        }
        val visual = state.method_26218(level, pos)
        if (visual.method_1110()) return null
        val visualMax = visual.method_1105(class_2350.class_2351.field_11052)
        // A shape with no collision counts only if it is no taller than 0.25; a top of 0.0625
        // gives pos y + 0.0625, while 0.5 gives null.
        return if (visualMax <= THIN_DECOR_MAX) pos.method_10264() + visualMax else null
    }

    /**
     * Scans downward from the block that contains the point, checking 12 blocks including the
     * start; y 70.3 checks blocks 70 down to 59. The result keeps the original x and z and takes
     * the surface top as y.
     */
    private fun groundAt(level: class_3218, point: class_243): class_243? {
        val bp = class_2338.class_2339(
            floor(point.field_1352).toInt(),
            floor(point.field_1351).toInt(),
            floor(point.field_1350).toInt(),
        )
        repeat(GROUND_SEARCH_DEPTH) {
            val topY = surfaceTopOf(level, bp)
            if (topY != null) {
                return class_243(point.field_1352, topY, point.field_1350)
            }
            bp.method_33098(bp.method_10264() - 1)
        }
        return null
    }

    /**
     * Resetting nextId means ids from before the reset can be reused by later puddles.
     */
    fun clear() {
        perLevel.clear()
        burnedLoot.clear()
        pendingAdded.clear()
        nextId = 0
    }
}
