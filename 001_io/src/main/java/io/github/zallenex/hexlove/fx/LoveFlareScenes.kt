package io.github.zallenex.hexlove.fx

import io.github.zallenex.hexlove.item.LoveFlare
import net.minecraft.class_1309
import net.minecraft.class_238
import net.minecraft.class_2394
import net.minecraft.class_243
import net.minecraft.class_3218
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Server-side particle choreography for each [LoveFlare], rendered tick by
 * tick from the flare's age on top of [LoveFlareFx]'s primitives.
 */
object LoveFlareScenes {

    /**
     * Only VOW uses right; every other scene is laid out on fixed axes.
     */
    fun render(level: class_3218, flare: LoveFlare, origin: class_243, age: Int, right: class_243) {
        when (flare) {
            LoveFlare.BLUSH -> blush(level, origin, age)
            LoveFlare.HEARTBLOOM -> heartbloom(level, origin, age)
            LoveFlare.HEARTCORE -> heartcore(level, origin, age)
            LoveFlare.FIREWORKS -> fireworks(level, origin, age)
            LoveFlare.VOW -> vow(level, origin, age, right)
            LoveFlare.ARIA -> aria(level, origin, age)
            LoveFlare.EMBER -> ember(level, origin, age)
            LoveFlare.EMBRACE -> embrace(level, origin, age)
            LoveFlare.REQUIEM -> requiem(level, origin, age)
        }
    }

    // Conjured particle types, one per colour the scenes use.
    private val PINK = LoveFlareFx.conjure(0xFF9ECB)
    private val PINK_CORE = LoveFlareFx.conjure(0xFFE3F1)

    private val BLOOM_PINK = LoveFlareFx.conjure(0xFF5FB0)
    private val BLOOM_VIOLET = LoveFlareFx.conjure(0xC77DFF)

    private val PETAL = LoveFlareFx.conjure(0xFFD6EC)

    private val BLOOM_AMETHYST = LoveFlareFx.conjure(0xC280FF)
    private val BLOOM_AMETHYST_DEEP = LoveFlareFx.conjure(0x8442C0)
    private val BLOOM_STEM = LoveFlareFx.conjure(0x6E4E9E)

    private val BLOOM_STAMEN = LoveFlareFx.conjure(0xFFF2C0)

    private val AMETHYST = LoveFlareFx.conjure(0xB66CFF)
    private val AMETHYST_CORE = LoveFlareFx.conjure(0xFFF0FF)
    private val GOLD = LoveFlareFx.conjure(0xFFD45A)
    private val VOW_PINK = LoveFlareFx.conjure(0xFF7FC0)
    private val SIREN = LoveFlareFx.conjure(0x5FC6FF)
    private val SIREN_PALE = LoveFlareFx.conjure(0xBFF0FF)
    private val SIREN_DEEP = LoveFlareFx.conjure(0x1E7FC4)
    private val EMBER_RED = LoveFlareFx.conjure(0xFF2A2A)
    private val EMBER_DEEP = LoveFlareFx.conjure(0x8D1025)
    private val EMBER_SPARK = LoveFlareFx.conjure(0xFF9A50)
    private val EMBER_ASH = LoveFlareFx.conjure(0x4A3A38)
    private val DARK = LoveFlareFx.conjure(0x2A0F3D)
    private val TENDRIL = LoveFlareFx.conjure(0x4A2A55)
    private val TENDRIL_GLOW = LoveFlareFx.conjure(0x9B30D9)
    private val GLASS = LoveFlareFx.conjure(0xE8E8F2)
    private val GLASS_DIM = LoveFlareFx.conjure(0xA8A8B7)
    private val BREAK_PINK = LoveFlareFx.conjure(0xFFB8C8)

    private val FIREWORK_COLOURS = listOf(
        LoveFlareFx.conjure(0xFF4F8F),
        LoveFlareFx.conjure(0xFFD45A),
        LoveFlareFx.conjure(0x7ED6FF),
        LoveFlareFx.conjure(0xC77DFF),
        LoveFlareFx.conjure(0x61E682),
    )

    private val RIGHT = class_243(1.0, 0.0, 0.0)
    private val UP = class_243(0.0, 1.0, 0.0)
    private val FORWARD = class_243(0.0, 0.0, 1.0)

    // Golden angle in radians, used to scatter successive motes evenly.
    private const val GOLDEN = 2.399963

    // ──────── BLUSH — small hearts swirling around the caster, then petals rising away ────────
    private fun blush(level: class_3218, origin: class_243, age: Int) {
        val base = origin.method_1031(0.0, 0.35, 0.0)
        if (age < 100) {
            // Orbiting wisps, one small heart per tick.
            val a = age * GOLDEN
            // The radius cycles from 0.35 to 1.49 over 7 ticks and the height from 0 to 1.56 over
            // 13 ticks, so together they repeat only every 91 ticks.
            val radius = 0.35 + (age % 7) * 0.19
            val at = base.method_1031(cos(a) * radius, (age % 13) * 0.13, sin(a) * radius)
            LoveFlareFx.crossedHeart(
                level,
                if (age % 3 == 0) PINK_CORE else PINK,
                at, 0.30 + (age % 5) * 0.04, 0.0, 1.0, 10,
                class_243(cos(a) * 0.014, 0.04 + (age % 4) * 0.01, sin(a) * 0.014),
            )
            // A single tiny punctuation heart every 9 ticks, climbing.
            if (age % 9 == 0) {
                LoveFlareFx.crossedHeart(level, PINK_CORE, base.method_1031(0.0, 0.9, 0.0), 0.55, 0.0, 1.0, 12, class_243(0.0, 0.055, 0.0))
            }
        } else if (age % 2 == 0) {
            // Afterwards: petal hearts rising up and away.
            val out = (age - 100) / 20.0
            // out has no upper bound; by age 140, petals start 2.1 above base.
            val a = age * GOLDEN
            LoveFlareFx.crossedHeart(
                level, PETAL,
                base.method_1031(cos(a) * 0.5, 1.1 + out * 0.5, sin(a) * 0.5),
                0.35, 0.0, 1.0, 10, class_243(cos(a) * 0.11, 0.05, sin(a) * 0.11),
            )
        }
    }

    // ──────── HEARTBLOOM — stem · bud · five petals opening one by one · hold · petals falling ────────
    private fun heartbloom(level: class_3218, origin: class_243, age: Int) {
        val base = origin.method_1031(0.0, 0.05, 0.0)
        val stemTop = base.method_1031(0.0, 2.2, 0.0) // the bloom's geometry is anchored to where the stem ends
        val petals = 5
        val petalLength = 1.9
        val halfWidth = 0.52
        val stem = 25 // end of the bud phase
        val bloom = 15 // ticks per petal opening
        // 25 + 15 * 5 = 100, so the opening ends and the hold begins at tick 100.
        val bloomEnd = stem + bloom * petals
        val hold = 160 // end of the hold
        val gone = 200 // end of the falling petals
        // Stem, drawn once: a column of motes with a pair of leaf strokes.
        if (age == 6) {
            // The stem is drawn only on the exact tick 6, so a render that never sees age 6 draws
            // no stem. This height must equal the 2.2 in stemTop, so the column ends where the bud
            // and petals are anchored.
            val stemHeight = 2.2
            for (i in 0..10) {
                val u = i / 10.0
                LoveFlareFx.mote(
                    level, BLOOM_STEM,
                    base.method_1031(0.0, u * stemHeight, 0.0),
                )
            }
            for (side in listOf(-1.0, 1.0)) {
                for (i in 0..4) {
                    val u = i / 4.0
                    LoveFlareFx.mote(
                        level, BLOOM_STEM,
                        base.method_1031(side * u * 0.28, stemHeight * 0.42 - u * 0.10, 0.0),
                    )
                }
            }
        }
        // Bud: a shell of motes condensing onto the stem top.
        if (age in 8 until stem) {
            // u runs from 0 at age 8 to 16/17 at age 24, which shrinks the shell radius from 2.18
            // to about 0.30.
            val u = ((age - 8).toDouble() / (stem - 8))
            for (b in 0..2) {
                // Each tick takes three fresh indices that no other tick uses, so the golden angle
                // scatters the bud motes without repeats.
                val n = age * 3 + b
                val a = n * GOLDEN
                val shell = 2.0 * (1.0 - u) + 0.18
                val at = stemTop.method_1031(
                    cos(a) * shell,
                    ((n % 9) / 9.0 - 0.5) * shell,
                    sin(a) * shell,
                )
                // The shell never drops below 0.18, so at never coincides with stemTop and the
                // normalised inward direction is defined.
                LoveFlareFx.mote(
                    level,
                    if (n % 3 == 0) BLOOM_AMETHYST else BLOOM_AMETHYST_DEEP,
                    at,
                    // Drifting inward toward the stem top.
                    stemTop.method_1020(at).method_1029().method_1021(0.10),
                )
            }
        } else if (age == stem) {
            for (r in 0 until 3) {
                LoveFlareFx.ring(level, GOLD, stemTop.method_1031(0.0, 0.02 * r, 0.0), 0.14 + r * 0.04, 8, r * 0.3)
            }
        }

        // Opening: each petal's spine grows tick by tick, then its full surface is painted.
        if (age in stem until bloomEnd) {
            // Integer division picks the petal. Age 56 gives (56 - 25) / 15 = 2, with within = 1.
            // Each petal spends 14 ticks growing its spine and its 15th tick painting its surface.
            val p = ((age - stem) / bloom).coerceIn(0, petals - 1)
            val within = (age - stem) % bloom
            if (within < bloom - 1) {
                // u runs from 1/15 to 14/15, so the spine never reaches full length; the full-size
                // petal appears only on the surface tick.
                val u = (within + 1).toDouble() / bloom
                paintPetalSpine(level, stemTop, p, petals, petalLength * u, halfWidth * u, petalTint(p))
            } else {
                paintPetalSurface(level, stemTop, p, petals, petalLength, halfWidth, petalTint(p))
            }
        }

        // Hold: each petal surface is repainted once, the rims shimmer and
        // stamen motes rise from the centre.
        if (age in bloomEnd..hold) {
            // Repaints land on ticks 130, 136, 142, 148 and 154. refreshAt + (petals - 1) * 6 must
            // stay within hold, or the last petals are never repainted.
            val refreshAt = bloomEnd + 30
            val bornOffset = { p: Int -> stem + bloom * p }
            for (p in 0 until petals) {
                if (age == refreshAt + p * 6) {
                    paintPetalSurface(level, stemTop, p, petals, petalLength, halfWidth, petalTint(p))
                }
                // Adding p staggers the shimmer, so petals fire on different ticks, each once
                // every 4 ticks.
                if ((age + p) % 4 == 0 && age >= bornOffset(p)) {
                    paintPetalEdge(level, stemTop, p, petals, petalLength, halfWidth, petalTint(p), age)
                }
            }
            if (age % 3 == 0) {
                val a = age * GOLDEN
                LoveFlareFx.mote(
                    level, BLOOM_STAMEN,
                    stemTop.method_1031(cos(a) * 0.22, 0.12, sin(a) * 0.22),
                    class_243(0.0, 0.05, 0.0),
                )
            }
            // A small recurring punctuation at the base ring.
            if (age % 12 == 0) {
                LoveFlareFx.ring(level, BLOOM_AMETHYST, base.method_1031(0.0, 0.06, 0.0), 0.42, 6, age * 0.09)
            }
        }

        // Petals fall away from the stem top, each with a stamen mote above it.
        if (age > hold) {
            // Because of the clamp, after age 200 the petals keep spawning at their final spot,
            // 3.04 out from and 1.9 below the stem top.
            val out = ((age - hold).toDouble() / (gone - hold)).coerceIn(0.0, 1.0)
            for (i in 0 until petals) {
                // This uses the same base angle as phi in the paint functions, so each petal falls
                // from where it was drawn, turning a further 0.5 rad on the way.
                val ang = i * 2.0 * PI / petals + out * 0.5
                val at = stemTop.method_1031(cos(ang) * petalLength * (0.5 + out * 1.1), -out * 1.9, sin(ang) * petalLength * (0.5 + out * 1.1))
                LoveFlareFx.mote(
                    level, petalTint(i),
                    at,
                    class_243(0.0, -0.05, 0.0),
                )
                LoveFlareFx.mote(
                    level, BLOOM_STAMEN,
                    at.method_1031(0.0, 0.35, 0.0),
                    class_243(0.0, -0.04, 0.0),
                )
            }
        }
    }

    private fun petalTint(petalIndex: Int): class_2394 = if (petalIndex % 2 == 0) BLOOM_AMETHYST else BLOOM_AMETHYST_DEEP

    // A petal's full face: an arching spine, widest mid-way, painted five motes across.
    private fun paintPetalSurface(
        level: class_3218, stemTop: class_243, index: Int, count: Int,
        length: Double, halfWidth: Double, colour: class_2394,
    ) {
        val phi = index * 2.0 * PI / count
        val outward = class_243(cos(phi), 0.0, sin(phi))
        val sideways = class_243(-sin(phi), 0.0, cos(phi))
        val along = 11
        for (i in 0..along) {
            val t = i.toDouble() / along
            // sin(1.45) is about 0.99, so the tip reaches almost the full length. For length 1.9,
            // the height curve peaks near t = 0.35, about 0.18 above the stem top, and ends 0.44
            // below it, so the petal arches and then droops.
            val reach = length * sin(t * 1.45)
            val height = length * (0.55 * t - 0.78 * t * t)
            // The width is zero at both ends and halfWidth at the middle; the 0.6 power broadens
            // the shoulders. Twelve stations of five motes give 60 motes per petal.
            val w = halfWidth * (sin(t * PI)).pow(0.6)
            val spine = stemTop.method_1019(outward.method_1021(reach)).method_1031(0.0, height, 0.0)
            for (j in -2..2) {
                val across = w * j / 2.0
                LoveFlareFx.mote(level, colour, spine.method_1019(sideways.method_1021(across)))
            }
        }
    }

    // Only the petal's centre line, used while it is still opening.
    private fun paintPetalSpine(
        level: class_3218, stemTop: class_243, index: Int, count: Int,
        length: Double, halfWidth: Double, colour: class_2394,
    ) {
        val phi = index * 2.0 * PI / count
        val outward = class_243(cos(phi), 0.0, sin(phi))
        for (i in 0 until 5) {
            val t = i / 4.0
            val reach = length * sin(t * 1.45)
            // This is the same curve as in paintPetalSurface, so the growing spine lines up with
            // the surface painted afterwards.
            val height = length * (0.55 * t - 0.78 * t * t)
            LoveFlareFx.mote(level, colour, stemTop.method_1019(outward.method_1021(reach)).method_1031(0.0, height, 0.0))
        }
    }

    // Two rim motes, one on each side of the petal, stepping along it as the age advances.
    private fun paintPetalEdge(
        level: class_3218, stemTop: class_243, index: Int, count: Int,
        length: Double, halfWidth: Double, colour: class_2394, age: Int,
    ) {
        val phi = index * 2.0 * PI / count
        val outward = class_243(cos(phi), 0.0, sin(phi))
        val sideways = class_243(-sin(phi), 0.0, cos(phi))
        // This runs only when age + index is a multiple of 4, so age / 4 advances by one per call.
        // The rim motes therefore step through six stations, with each petal offset by three
        // stations.
        val step = (age / 4 + index * 3) % 6
        // The 0.05 keeps t off zero, where w would be zero and both rim motes would land on the
        // spine.
        val t = step / 6.0 + 0.05
        val reach = length * sin(t * 1.45)
        val height = length * (0.55 * t - 0.78 * t * t)
        val w = halfWidth * (sin(t * PI)).pow(0.6)
        val spine = stemTop.method_1019(outward.method_1021(reach)).method_1031(0.0, height, 0.0)
        LoveFlareFx.mote(level, colour, spine.method_1019(sideways.method_1021(w)))
        LoveFlareFx.mote(level, colour, spine.method_1020(sideways.method_1021(w)))
    }

    // ──────── HEARTCORE — gather · rays · breathing rings · settle ────────
    private fun heartcore(level: class_3218, origin: class_243, age: Int) {
        val c = origin.method_1031(0.0, 1.8, 0.0) // raised above the origin
        when {
            // Gather: a wide swirling shell condenses inward.
            age < 35 -> {
                // The shell radius falls from 2.7 at age 0 to about 0.37 at age 34, while the
                // heart grows from nothing.
                val p = age / 35.0
                val shell = 2.4 * (1.0 - p) + 0.3
                for (i in 0 until 8) {
                    val a = age * 0.30 + i * PI / 4.0
                    val radius = shell
                    // The horizontal radius is at least 0.3, so the offset from c is never zero
                    // and the normalised inward velocity is defined.
                    LoveFlareFx.mote(
                        level, AMETHYST,
                        c.method_1031(cos(a) * radius, sin(age * 0.17 + i) * 0.7, sin(a) * radius),
                        c.method_1020(c.method_1031(cos(a) * radius, sin(age * 0.17 + i) * 0.7, sin(a) * radius))
                            .method_1029().method_1021(0.12),
                    )
                }
                LoveFlareFx.crossedHeart(level, BLOOM_PINK, c, 0.5 * p, points = 10)
            }
            // Rays: six beams reaching outward from the core.
            age < 55 -> {
                val p = (age - 35) / 20.0
                LoveFlareFx.crossedHeart(level, AMETHYST_CORE, c, 0.50, points = 8)
                for (i in 0 until 6) {
                    val a = i * PI / 3.0
                    LoveFlareFx.beam(level, AMETHYST,
                        c, c.method_1031(cos(a) * 4.0 * p, sin(i * 1.1) * 0.6 * p, sin(a) * 4.0 * p), 3)
                }
            }
            // Breathing: rings around the core pulse in radius.
            age < 100 -> {
                // The radius swings between 1.35 and 1.85, with a period of about 29 ticks.
                val beat = 1.6 + sin((age - 55) * 0.22) * 0.25
                LoveFlareFx.ring(level, AMETHYST, c, beat, 8, age * 0.11)
                LoveFlareFx.ring(level, BLOOM_PINK, c.method_1031(0.0, 0.7, 0.0), beat * 0.6, 6, -age * 0.14)
                LoveFlareFx.ring(level, BLOOM_PINK, c.method_1031(0.0, -0.7, 0.0), beat * 0.6, 6, -age * 0.14)
                LoveFlareFx.crossedHeart(level, AMETHYST_CORE, c, 0.5, points = 6)
            }
            // Settle: the ring sinks and shrinks around a lingering cloud.
            else -> {
                val p = (age - 100) / 20.0
                // The ring shrinks to zero at age 120, after sinking 1.4.
                LoveFlareFx.ring(level, AMETHYST, c.method_1031(0.0, -p * 1.4, 0.0), 1.6 * (1.0 - p), 8, age * 0.11)
                LoveFlareFx.cloud(level, AMETHYST_CORE, c, 3, 0.40, 0.03)
            }
        }
    }

    // ──────── FIREWORKS — six staggered shells: lift · burst · falling sparks ────────
    // Each shell: launch tick, burst height, x offset.
    private val SHELLS = listOf(
        Triple(0, 9.0, -2.0),
        Triple(14, 12.0, 2.5),
        Triple(30, 8.0, 1.0),
        Triple(48, 13.0, -3.0),
        Triple(66, 10.0, 3.0),
        Triple(88, 14.0, 0.0),
    )

    private fun fireworks(level: class_3218, origin: class_243, age: Int) {
        for (s in SHELLS.indices) {
            val burst = SHELLS[s].first
            // The first value is the launch tick. The burst comes 20 ticks later, at ages 20, 34,
            // 50, 68, 86 and 108.
            val el = age - burst
            if (el < 0) continue // not yet fired
            // There are five colours for six shells, so the last shell repeats the first colour.
            val shellColor = FIREWORK_COLOURS[s % FIREWORK_COLOURS.size]
            val base = origin.method_1031(SHELLS[s].third, 0.0, sin(s * 2.1) * 3.0) // each shell has its own launch spot
            when {
                // Lift: a bright head trailing a spark climbs to burst height.
                el < 20 -> {
                    val p = el / 20.0
                    LoveFlareFx.mote(level, shellColor, base.method_1031(0.0, SHELLS[s].second * p, 0.0), force = true)
                    LoveFlareFx.mote(level, PINK_CORE, base.method_1031(0.0, SHELLS[s].second * p - 0.4, 0.0), force = true)
                }
                // Burst at the top of the lift.
                el == 20 -> {
                    val at = base.method_1031(0.0, SHELLS[s].second, 0.0)
                    if (s % 2 == 0) {
                        // Even shells break into heart silhouettes.
                        LoveFlareFx.heartArc(level, shellColor, at, 3.6, 0.0, 1.0, 24, RIGHT, UP, class_243(0.0, -0.015, 0.0))
                        LoveFlareFx.heartArc(level, PINK_CORE, at, 3.65, 0.0, 1.0, 16, RIGHT, UP, class_243(0.0, -0.010, 0.0))
                    } else {
                        LoveFlareFx.ring(level, shellColor, at, 3.8, 20, el * 0.2, -0.015)
                        LoveFlareFx.ring(level, PINK_CORE, at, 3.4, 14, -el * 0.15, -0.010)
                    }
                }
                // Falling sparks circling below the burst.
                el in 22 until 45 -> if (el % 4 == 0) { val at = base.method_1031(0.0, SHELLS[s].second - (el - 20) * 0.05, 0.0)
                    val a = el * 0.7 + s
                    LoveFlareFx.mote(level, PINK_CORE, at.method_1031(cos(a) * 1.6, 0.0, sin(a) * 1.6), class_243(0.0, -0.06, 0.0))
                }
            }
        }
    }

    // ──────── VOW — trace · flash · burn ────────
    private fun vow(level: class_3218, origin: class_243, age: Int, right: class_243) {
        val c = origin.method_1031(0.0, 1.9, 0.0) // raised above the origin
        when {
            // The heart outline is traced a little further each tick.
            age < 70 -> {
                // Each tick draws the slice from (age - 1) / 70 to age / 70, so the stroke
                // accumulates over 70 ticks. At age 0 the slice is empty.
                val p0 = (age - 1).coerceAtLeast(0) / 70.0
                val p1 = age / 70.0
                LoveFlareFx.heartArc(level, VOW_PINK, c, 1.6, p0, p1, 2, right, UP)
                // A bright nib following the stroke.
                val tip = LoveFlareFx.heartPoint(p1)
                // The nib uses the same 1.6 scale and the same right and UP axes as the arc, so it
                // sits on the leading end of the stroke.
                LoveFlareFx.mote(level, GOLD, c.method_1019(right.method_1021(tip.field_1352 * 1.6)).method_1019(UP.method_1021(tip.field_1351 * 1.6)))
            }
            // Flash: the whole outline at once, in gold with a pink halo.
            age == 70 -> {
                LoveFlareFx.heartArc(level, GOLD, c, 1.6, 0.0, 1.0, 22, right, UP)
                LoveFlareFx.heartArc(level, PINK_CORE, c, 1.68, 0.0, 1.0, 16, right, UP)
            }
            // Ages 71 to 90 draw nothing. From age 91, one 1/30 slice is drawn per tick, retracing
            // the whole outline by age 120.
            age > 90 -> {
                // The outline is traced once more as it burns.
                val p = ((age - 90) / 30.0).coerceAtMost(1.0)
                LoveFlareFx.heartArc(level, VOW_PINK, c, 1.6, ((age - 91) / 30.0).coerceAtLeast(0.0), p, 2, right, UP)
            }
        }
    }

    // ──────── ARIA — staggered expanding waves with braided spirals, then a fading halo ────────
    private fun aria(level: class_3218, origin: class_243, age: Int) {
        val g = origin.method_1031(0.0, 0.15, 0.0)
        when {
            age < 100 -> {
                // Staggered horizontal expanding waves.
                for (w in 0 until 3) {
                    // Waves start at ticks 0, 14 and 28 and each lives 42 ticks, reaching radius
                    // 6.83. All of them have ended by tick 70.
                    val local = age - w * 14
                    if (local !in 0..41) continue
                    val p = local / 42.0
                    val r = p * 7.0
                    LoveFlareFx.ring(level, SIREN, g, r, 7, w * 0.4 + p)
                    if (w == 0) LoveFlareFx.ring(level, SIREN_PALE, g.method_1031(0.0, 0.12, 0.0), r - 0.35, 4, -p) // pale trailing inner ring
                    if (local % 5 == 0) {
                        val a = (local + w * 5) * GOLDEN // dust rising off the wavefront
                        LoveFlareFx.mote(level, SIREN_DEEP, g.method_1031(cos(a) * r, 0.05, sin(a) * r), class_243(cos(a) * 0.05, 0.16 - p * 0.06, sin(a) * 0.05))
                    }
                }
                // Two counter-rotating spirals braided around the caster.
                LoveFlareFx.spiral(level, SIREN_PALE, origin, 1.1, 3.2, 1.5, 5, age * 0.16)
                // The offset of PI and the opposite turn make the two spirals interleave.
                LoveFlareFx.spiral(level, SIREN, origin, 1.1, 3.2, 1.5, 5, -age * 0.16 + PI)
                // Ambient: pale motes rising from the centre, blue motes drifting down around it.
                if (age % 2 == 0) { val a = age * GOLDEN; LoveFlareFx.mote(level, SIREN_PALE, origin.method_1031(cos(a) * 0.2, 0.3, sin(a) * 0.2), class_243(0.0, 0.09, 0.0)) }
                if (age % 3 == 0) { val a = age * GOLDEN * 1.7; val r = 1.5 + (age % 11) * 0.42
                    LoveFlareFx.mote(level, SIREN, g.method_1031(cos(a) * r, 1.4 + (age % 7) * 0.18, sin(a) * r), class_243(0.0, -0.045, 0.0)) }
            }
            else -> {
                val p = (age - 100) / 20.0 // fade the halos
                // The ring starts at 7.0, the full wave radius, and shrinks to zero at age 120.
                LoveFlareFx.ring(level, SIREN_PALE, g, 7.0 * (1.0 - p), 10, age * 0.10)
                if (age % 2 == 0) { val a = age * GOLDEN; val r = 3.0 * (1.0 - p); LoveFlareFx.mote(level, SIREN_DEEP, g.method_1031(cos(a) * r, 0.9, sin(a) * r), class_243(0.0, -0.06, 0.0)) }
            }
        }
    }

    // ──────── EMBER — smouldering ring · thrown sparks · burning crossed heart · collapse into ash ────────
    private fun ember(level: class_3218, origin: class_243, age: Int) {
        val g = origin.method_1031(0.0, 0.12, 0.0)
        if (age < 110 && age % 2 == 0) { // ongoing embers rising from the ground
            // The radius runs from 0.8 to 3.52 over a 9-tick cycle.
            val a = age * GOLDEN; val r = 0.8 + (age % 9) * 0.34
            LoveFlareFx.mote(level, if (age % 6 == 0) EMBER_SPARK else EMBER_DEEP,
                g.method_1031(cos(a) * r, 0.05, sin(a) * r),
                class_243(cos(a) * 0.01, 0.055 + (age % 5) * 0.006, sin(a) * 0.01))
        }
        when {
            age < 25 -> { val p = age / 25.0; LoveFlareFx.ring(level, EMBER_DEEP, g, 3.5 * p, 12, age * 0.20)
                LoveFlareFx.ring(level, EMBER_RED, g, (3.5 * p - 0.35).coerceAtLeast(0.0), 6, -age * 0.30) }
            age < 45 -> { val p = (age - 25) / 20.0 // the spark ring, flying outward
                for (i in 0 until 16) { val a = i * PI / 8.0
                    // The ring starts at 3.5, where the smouldering ring ended, and flies out to
                    // about 5.9.
                    val r = 3.5 + p * 2.5
                    LoveFlareFx.mote(level, EMBER_RED, g.method_1031(cos(a) * r, 0.08 + p * 0.5, sin(a) * r),
                        class_243(cos(a) * 0.25, 0.05, sin(a) * 0.25)) } }
            age < 95 -> { // a crossed heart above the caster, drawn at ticks 45 and 70
                val c = origin.method_1031(0.0, 1.7, 0.0)
                when (age) {
                    45, 70 -> { // both halves of the heart, in two crossed planes
                        // The span from 0.44 to 0.56 is left out, which leaves a gap in each
                        // outline.
                        LoveFlareFx.heartArc(level, EMBER_RED, c, 0.95, 0.0, 0.44, 8, RIGHT, UP)
                        LoveFlareFx.heartArc(level, EMBER_RED, c, 0.95, 0.56, 1.0, 8, RIGHT, UP)
                        LoveFlareFx.heartArc(level, EMBER_DEEP, c, 0.95, 0.0, 0.44, 5, FORWARD, UP)
                        LoveFlareFx.heartArc(level, EMBER_DEEP, c, 0.95, 0.56, 1.0, 5, FORWARD, UP)
                    }
                }
                if (age % 2 == 0) { // sparks dripping from the heart
                    // dx runs from -0.17 to 0.136, sweeping the drip across the heart every 10
                    // ticks.
                    val dx = ((age % 10) / 10.0 - 0.5) * 0.34
                    LoveFlareFx.mote(level, EMBER_SPARK, c.method_1031(dx, 0.28, 0.0), class_243(dx * 0.3, -0.17, 0.0))
                }
                if (age % 6 == 0) { LoveFlareFx.ring(level, EMBER_DEEP, g, 3.5, 6, age * 0.08) }
            }
            else -> { val p = (age - 95) / 25.0 // the heart collapses into ash and embers
                for (i in 0 until 3) { val a = (age * 3 + i) * GOLDEN
                    // Motes start near the heart height of 1.7. By p = 1 they spread to radius 1.7
                    // and sink to height 0.25.
                    LoveFlareFx.mote(level, if (i == 0) EMBER_ASH else EMBER_DEEP,
                        origin.method_1031(cos(a) * (0.3 + p * 1.4), 1.75 - p * 1.5, sin(a) * (0.3 + p * 1.4)),
                        class_243(0.0, -0.05, 0.0)) } }
        }
    }

    // ──────── EMBRACE — tendrils reaching for nearby living entities ────────
    private fun embrace(level: class_3218, origin: class_243, age: Int) {
        val strands = 7
        when {
            age < 30 -> { val p = age / 30.0 // dark ring spreading underfoot
                // The ring reaches 4.0 at age 30, the radius of the pulsing glow ring in the next
                // phase.
                LoveFlareFx.ring(level, DARK, origin.method_1031(0.0, 0.1, 0.0), 4.0 * p, 12, -age * 0.12) }
            age < 110 -> { // reaching out, then ebbing back
                // Reach climbs from 0 at age 30 to 1 at age 70, then falls back to 0 at age 110,
                // where this phase ends.
                val reach = if (age < 70) { (age - 30) / 40.0 } else { 1.0 - (age - 70) / 40.0 }
                // The query runs on every tick of this phase, so the tendrils follow their targets
                // as they move.
                val arr = level.method_8390(
                    class_1309::class.java,
                    class_238.method_30048(origin, 10.0, 8.0, 10.0),
                    { it.method_5805() },
                )
                for (i in 0 until strands) {
                    val a = i * 2.0 * PI / strands
                    val root = origin.method_1031(cos(a) * 2.2, 0.05, sin(a) * 2.2)
                    // coerceAtLeast(1) keeps the modulo defined when no entity is found, and
                    // getOrNull then yields null, so the strand rises straight up. With fewer
                    // entities than strands, targets repeat: two entities give strands 0, 2, 4 and
                    // 6 the first and strands 1, 3 and 5 the second.
                    val targ = arr.getOrNull(i % arr.size.coerceAtLeast(1))
                    val tip = if (targ != null) {
                        val to = targ.method_19538().method_1031(0.0, 1.0, 0.0)
                        // Before reach scales it, the tip stops 85% of the way from the root to a
                        // point 1.0 above the entity.
                        root.method_1019(to.method_1020(root).method_1021(reach * 0.85)) // reach the live entity
                    } else {
                        root.method_1031(0.0, 3.5 * reach, 0.0)
                    }
                    LoveFlareFx.tentacle(level, TENDRIL, root, tip, i, age, 3)
                }
                if (age % 4 == 0) { LoveFlareFx.ring(level, TENDRIL_GLOW, origin.method_1031(0.0, 0.1, 0.0), 4.0, 5, age * 0.1) } // pulsing base glow
            }
            else -> { // ebbing: the glow scatters upward
                val p = (age - 110) / 30.0
                LoveFlareFx.cloud(level, TENDRIL_GLOW, origin.method_1031(0.0, 1.0 + p, 0.0), 5, 2.0, 0.04)
            }
        }
    }

    // ──────── REQUIEM — a glass heart traced, split down the middle, then shattered and falling ────────
    private fun requiem(level: class_3218, origin: class_243, age: Int) {
        val c = origin.method_1031(0.0, 2.0, 0.0) // raised above the origin
        val s = 2.2
        when {
            // The outline is traced a slice per tick in two crossed planes.
            age < 45 -> { val step = 1.0 / 45; val lo = age * step; val hi = ((age + 1) * step).coerceAtMost(1.0)
                LoveFlareFx.heartArc(level, GLASS, c, s, lo, hi, 2, RIGHT, UP)
                LoveFlareFx.heartArc(level, GLASS_DIM, c, s, lo, hi, 2, FORWARD, UP) }
            age >= 60 -> when {
                age < 70 -> { // split along the centreline
                    val p = (age - 60) / 10.0
                    val half = 0.55
                    // off reaches 0.495 at age 69, just short of the 0.55 spread that the falling
                    // phase starts from.
                    val off = p * half                   // the halves move apart
                    val dip = -p * 0.10                  // and sink slightly
                    // The left half spans 0 to 0.45 of the outline and the right half 0.55 to 1;
                    // the gap between them is the crack.
                    for ((sgn, hue) in listOf(-1.0 to BREAK_PINK, 1.0 to GLASS)) {
                        val centre = c.method_1031(sgn * off, dip, 0.0)
                        LoveFlareFx.heartArc(level, hue, centre, s,
                            if (sgn < 0) 0.0 else 0.55, if (sgn < 0) 0.45 else 1.0, 7, RIGHT, UP)
                        LoveFlareFx.heartArc(level, GLASS_DIM, centre, s,
                            if (sgn < 0) 0.0 else 0.55, if (sgn < 0) 0.45 else 1.0, 4, FORWARD, UP) }
                    // On even ticks the drip alternates between heights -0.08 and 0.2.
                    if (age % 2 == 0) { val u = ((age - 60) % 4 - 2) * 0.14
                        LoveFlareFx.mote(level, BREAK_PINK, c.method_1031(0.0, 0.2 + u, 0.0),
                            class_243(0.0, -0.05, 0.0)) } }
                else -> { val p = (age - 70) / 50.0
                    val spread = 0.55 + p * 1.4 // halves part wide and fall
                    for (sgn in listOf(-1.0, 1.0)) {
                        val ampK    = 3           // each half breaks into three pieces
                        val w0   = if (sgn < 0) 0.0 else 0.55  // the half's span of the outline
                        val w1   = if (sgn < 0) 0.45 else 1.0
                        for (k in 0 until ampK) {
                            // This splits a half into three equal spans; the left half gives 0 to
                            // 0.15, 0.15 to 0.30 and 0.30 to 0.45.
                            val f0 = w0 + (w1 - w0) * (k.toDouble() / ampK)
                            val f1 = w0 + (w1 - w0) * (k.toDouble() / ampK + 1.0 / ampK)
                            val sway = sin(age * 0.16 + k * 1.7) * 0.10
                            // Higher k falls faster. At p = 1, piece 0 has dropped 1.7 and piece 2
                            // has dropped 2.0.
                            val centre = c.method_1031(sgn * spread + sway, -p * (1.7 + k * 0.15), sin(age * 0.11 + k) * 0.10)
                            LoveFlareFx.heartArc(level, if (k == 0) BREAK_PINK else GLASS_DIM, centre, s, f0, f1, 3, RIGHT, UP)
                            LoveFlareFx.heartArc(level, GLASS_DIM, centre, s, f0, f1, 2, FORWARD, UP) }
                        // Glass dust trailing each falling half.
                        val a = (age * 2 + (if (sgn < 0) 0 else 1)) * GOLDEN
                        LoveFlareFx.mote(level, GLASS_DIM,
                            c.method_1031(sgn * (spread - 0.4) + cos(a) * 0.35, -p * 1.5 + sin(a) * 0.3, 0.0),
                            class_243(sgn * 0.02, -0.09, 0.0)) } } }
            else -> Unit // pause before the break
        }
    }
}
