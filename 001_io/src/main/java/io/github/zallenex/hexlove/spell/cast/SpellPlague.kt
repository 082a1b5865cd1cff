package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.SummonedByPlayer
import io.github.zallenex.hexlove.entity.spell.SpellPlagueBoilEntity
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveParticles
import java.util.WeakHashMap
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_5321
import net.minecraft.class_5819

/**
 * Shared bookkeeping for the Plague vector.
 *
 * - [marked] — entities currently carrying the plague meta-state, held in a
 *   [WeakHashMap] so GC reclaims mark entries when the entity is gone.
 * - [immune] — short re-infection-immunity windows applied on recovery so
 *   newly-cured entities can't be instantly re-marked by a nearby carrier.
 * - [trailTiles] — recently-walked-over blocks on which plague spreads,
 *   stored as [TrailKey] block coordinates per dimension.
 */
object SpellPlague {

    /** How long a touch infects an entity, in ticks. */
    const val INFECT_TICKS: Int = 120

    /** How often a carrier takes damage while infected (0.5 hearts). */
    private const val DOT_STEP: Long = 20L
    /**
     * 1.0 health is half a heart.
     */
    private const val DOT_DAMAGE: Float = 1.0f

    /** Window after recovery during which the victim ignores further
     *  infection from nearby carriers. */
    const val IMMUNITY_TICKS: Int = 140

    /** Walking-contact radius (m) used when deciding whether a nearby uninfected
     *  entity gets tagged as a new carrier. */
    private const val CHAIN_RADIUS: Double = 1.5

    /** Walked-tile contagion decay, in ticks. A tile expires 4 seconds
     *  after the last carrier stepped on it. */
    private const val TRAIL_TILE_TICKS: Long = 80L

    /** Horizontal half-size of the box used for the level-wide trail scan. */
    private const val WORLD_HALF_EXTENT: Double = 3.0E7

    /** How long a carrier's mark survives before they recover. */
    private data class Mark(val caster: class_3222?, var expiresAt: Long)

    private val marked: WeakHashMap<class_1309, Mark> = WeakHashMap()
    private val immune: WeakHashMap<class_1309, Long> = WeakHashMap()

    /** Footprint tiles of carriers. A carrier's foot block is refreshed while
     *  its mark is alive; each tile expires at its stored timestamp so visited
     *  tiles aren't kept forever. */
    internal data class TrailKey(val x: Int, val y: Int, val z: Int)

    /**
     * Outer key is the dimension; inner map goes from tile to the tick it expires.
     */
    private val trailTiles: HashMap<class_5321<class_1937>, HashMap<TrailKey, Long>> = HashMap()

    /**
     * Infect [target]. Sets (or extends) the mark to expire after [ticks].
     * Returns false for players and player summons, or if the entity is in
     * recovery immunity.
     */
    fun apply(caster: class_3222?, target: class_1309, ticks: Int = INFECT_TICKS): Boolean {
        // Players and player summons are never infected.
        if (target is class_1657 || target is SummonedByPlayer) return false
        val level = target.method_37908()
        val now = level.method_8510()
        /**
         * A missing immunity entry counts as 0, so only a stored tick later than now blocks
         * infection.
         */
        if ((immune[target] ?: 0L) > now) return false
        /**
         * Checked before the mark is written so the debut burst below fires only on the first
         * infection, not when an existing mark is extended.
         */
        val newInfection = !marked.containsKey(target)
        val until = now + ticks
        val existing = marked[target]
        if (existing != null) {
            // Re-infecting keeps the original caster and overwrites the expiry with now + ticks,
            // so a smaller ticks value shortens the mark.
            existing.expiresAt = until
        } else {
            marked[target] = Mark(caster, until)
        }
        // A vanilla status effect plus the plague status that marks the
        // entity as plagued.
        target.method_6092(class_1293(class_1294.field_5911, ticks, 0, false, true, true))
        target.method_6092(
            class_1293(
                HexloveEffects.PLAGUE.value,
                ticks,
                0,
                true,  // ambient
                true,
                true,
            )
        )
        /**
         * Particle and sound calls need a server level. On any other level the mark and effects
         * still apply, just without the burst.
         */
        if (newInfection && level is class_3218) {
            // One-time debut burst on the frame the victim first gets tagged.
            // Everything beyond this comes from the tick loop's per-carrier ambience.
            level.method_14199(
                HexloveParticles.PLAGUE_SPORE.value,
                target.method_23317(), target.method_23318() + target.method_17682() * 0.6, target.method_23321(),
                12,
                target.method_17681() * 0.5, target.method_17682() * 0.3, target.method_17681() * 0.5,
                0.02,
            )
            level.method_14199(
                class_2398.field_28803,
                target.method_23317(), target.method_23318() + target.method_17682() * 0.6, target.method_23321(),
                6,
                target.method_17681() * 0.6, target.method_17682() * 0.4, target.method_17681() * 0.6,
                0.0,
            )
            level.method_43128(
                null,
                target.method_23317(), target.method_23318(), target.method_23321(),
                class_3417.field_14736, class_3419.field_15251,
                0.45f, 0.7f,
            )
        }
        /**
         * Also true when an existing mark was only extended.
         */
        return true
    }

    /**
     * Spawn a Plague Boil on the carrier's body and clear the mark.
     */
    fun scheduleBoil(level: class_3218, target: class_1309) {
        // Only current carriers get a boil. An unmarked target spawns nothing.
        val mark = marked[target] ?: return
        val type = HexloveEntities.SPELL_PLAGUE_BOIL.value as class_1299<SpellPlagueBoilEntity>
        // If creation fails, the mark is left in place.
        val boil = type.method_5883(level) ?: return
        boil.method_5814(target.method_23317(), target.method_23318() + 0.6, target.method_23321())
        boil.init(mark.caster)
        level.method_8649(boil)
        // Removed after init so the boil still receives the caster. Unlike expiry, no immunity
        // window is granted here.
        marked.remove(target)
        level.method_14199(
            HexloveParticles.PLAGUE_SPORE.value,
            boil.method_23317(), boil.method_23318(), boil.method_23321(),
            10, 0.5, 0.3, 0.5, 0.03,
        )
        level.method_14199(
            HexloveParticles.PLAGUE_DRIP.value,
            boil.method_23317(), boil.method_23318(), boil.method_23321(),
            6, 0.5, 0.2, 0.5, 0.02,
        )
        level.method_43128(
            null,
            boil.method_23317(), boil.method_23318(), boil.method_23321(),
            class_3417.field_14645, class_3419.field_15251,
            0.7f, 0.6f,
        )
    }

    /** Snapshot of plagued entity IDs in [level]. Only alive entities whose
     *  mark hasn't expired are included. */
    fun plaguedFor(level: class_3218): List<Int> {
        if (marked.isEmpty()) return emptyList()
        val now = level.method_8510()
        val out = ArrayList<Int>(marked.size)
        for ((target, mark) in marked) {
            // Identity check on the level. Marks past expiry that have not been swept yet are
            // excluded.
            if (target.method_5805() && mark.expiresAt > now && target.method_37908() === level) {
                out.add(target.method_5628())
            }
        }
        return out
    }

    /**
     * Per-level tick. Decays expirations, applies DoT on carriers, leaves trail
     * tiles under carriers, infects uninfected entities in walking-contact range,
     * and infects entities standing on a trail tile.
     *
     * Carrier footprints are registered as tiles with 4-second decay; every
     * 8 ticks uninfected, non-immune entities in the level are checked
     * against those tiles.
     */
    fun tick(level: class_3218) {
        val now = level.method_8510()
        val dim = level.method_27983()

        // Expired or dead entries are dropped here. The weak keys drop entries only once the
        // entity is collected.
        if (immune.isNotEmpty()) immune.entries.removeAll { it.value <= now || !it.key.method_5805() }

        // Fetched before the carrier loop. If no map existed yet, tiles deposited this tick are
        // first scanned on the next tick.
        val trailMap = trailTiles[dim]
        if (trailMap != null && trailMap.isNotEmpty()) {
            trailMap.entries.removeAll { (_, expiresAt) -> expiresAt <= now }
        }

        // Walk the marked set: expire, DoT, walking-contact transmission, and
        // trail-tile deposition.
        if (marked.isNotEmpty()) {
            // Copied because apply() inside this loop inserts into marked and the loop removes
            // entries; iterating marked directly would throw ConcurrentModificationException.
            val snapshot = ArrayList<MutableMap.MutableEntry<class_1309, Mark>>(marked.entries)
            for ((target, mark) in snapshot) {
                if (!target.method_5805()) {
                    marked.remove(target)
                    continue
                }
                // Carriers in other levels are neither expired nor damaged here; the tick for
                // their own level handles them.
                if (target.method_37908() !== level) continue
                if (mark.expiresAt <= now) {
                    // Mark ran out: clear it and grant a short immunity window.
                    marked.remove(target)
                    // Example: recovering at tick 1000 blocks re-infection until tick 1140.
                    immune[target] = now + IMMUNITY_TICKS
                    continue
                }
                // DoT — 0.5 hearts every [DOT_STEP] ticks while alive.
                if (now % DOT_STEP == 0L) {
                    target.method_5643(level.method_48963().method_48831(), DOT_DAMAGE)
                }
                // Walk-and-trail model: drop a tile at the carrier's foot position.
                // The tile persists for [TRAIL_TILE_TICKS] ticks and then dissolves.
                val floorY = Math.floor(target.method_23318() - 0.05).toInt()
                val tile = TrailKey(Math.floor(target.method_23317()).toInt(), floorY, Math.floor(target.method_23321()).toInt())
                val trails = trailTiles.getOrPut(dim) { HashMap() }
                // Rewritten every tick the carrier stands here, so a tile expires 80 ticks after
                // the last carrier left it.
                trails[tile] = now + TRAIL_TILE_TICKS
                // 2-3 trail motes at the foot.
                val rng: class_5819 = level.field_9229
                // nextInt(2) is 0 or 1, giving 2 or 3 motes.
                val riderCount = 2 + rng.method_43048(2)
                for (r in 0 until riderCount) {
                    level.method_14199(
                        HexloveParticles.PLAGUE_TRAIL.value,
                        target.method_23317() + (rng.method_43058() - 0.5) * 0.6,
                        target.method_23318() + 0.05 + rng.method_43058() * 0.05,
                        target.method_23321() + (rng.method_43058() - 0.5) * 0.6,
                        1, 0.0, 0.0, 0.0, 0.0,
                    )
                }
                // Per-carrier visible life around the carrier.
                if (now % 2L == 0L) {
                    level.method_14199(
                        class_2398.field_28803,
                        target.method_23317(), target.method_23318() + 0.1, target.method_23321(),
                        1, 0.35, 0.1, 0.35, 0.0,
                    )
                }
                // Denser spore ambience — a steady weak stream + a rare drip.
                if (now % 2L == 0L) {
                    level.method_14199(
                        HexloveParticles.PLAGUE_SPORE.value,
                        target.method_23317() + (rng.method_43058() - 0.5) * target.method_17681() * 0.9,
                        target.method_23318() + rng.method_43058() * target.method_17682() * 0.9,
                        target.method_23321() + (rng.method_43058() - 0.5) * target.method_17681() * 0.9,
                        1, 0.0, 0.02, 0.0, 0.005,
                    )
                }
                if (now % 8L == 0L) {
                    level.method_14199(
                        HexloveParticles.PLAGUE_DRIP.value,
                        target.method_23317() + (rng.method_43058() - 0.5) * target.method_17681() * 0.7,
                        target.method_23318() + target.method_17682() * 0.5,
                        target.method_23321() + (rng.method_43058() - 0.5) * target.method_17681() * 0.7,
                        1, 0.0, 0.0, 0.0, 0.0,
                    )
                }

                // Walking-contact transmission: carriers infect uninfected entities
                // within [CHAIN_RADIUS].
                if (now % 10L == 0L) {
                    // The box only pre-filters candidates. The distance check below enforces the
                    // actual CHAIN_RADIUS.
                    val box = class_238.method_30048(target.method_19538(), CHAIN_RADIUS * 2, 3.0, CHAIN_RADIUS * 2)
                    val neighbours = level.method_8390(class_1309::class.java, box) {
                        it !== target && it.method_5805() && it !is class_1657 && it !is SummonedByPlayer
                    }
                    for (n in neighbours) {
                        if ((immune[n] ?: 0L) > now) continue
                        if (marked.containsKey(n)) continue
                        if (n.method_5739(target) > CHAIN_RADIUS) continue
                        // Chain infections inherit this carrier's caster, so a boil spawned later
                        // still credits the original caster.
                        apply(mark.caster, n)
                    }
                }
            }
        }

        // Trail-tile contagion. Only active in dimensions where at least one tile
        // exists. Every 8 ticks, uninfected, non-immune entities anywhere in the
        // level are checked against the tiles.
        if (trailMap != null && trailMap.isNotEmpty() && now % 8L == 0L) {
            // Spans the level's full build height and ±3e7 horizontally, so every living entity in
            // the level is a candidate. This is why the scan runs only every 8 ticks.
            val maxExtent = class_238(
                -WORLD_HALF_EXTENT, level.method_31607().toDouble(), -WORLD_HALF_EXTENT,
                WORLD_HALF_EXTENT, level.method_31600().toDouble(), WORLD_HALF_EXTENT,
            )
            val candidates = level.method_8390(class_1309::class.java, maxExtent) {
                it.method_5805() && !marked.containsKey(it) && it !is class_1657 && it !is SummonedByPlayer && (immune[it] ?: 0L) <= now
            }
            for (victim in candidates) {
                // Block contact — victim's foot block must be a recently-walked tile.
                val floorY = Math.floor(victim.method_23318() - 0.05).toInt()
                val key = TrailKey(Math.floor(victim.method_23317()).toInt(), floorY, Math.floor(victim.method_23321()).toInt())
                // Exact block match only. Standing next to a tile does not count.
                if (trailMap[key] == null) continue
                // Trail infections carry no caster.
                apply(null, victim)
            }
        }
    }

    /**
     * Drops all marks, immunity windows and trail tiles in every dimension.
     */
    fun clear() {
        marked.clear()
        immune.clear()
        trailTiles.clear()
    }
}
