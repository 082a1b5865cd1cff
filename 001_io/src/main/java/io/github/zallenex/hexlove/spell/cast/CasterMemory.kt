package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.SpellMarkEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_3218
import net.minecraft.class_3222
import java.util.WeakHashMap

/**
 * A caster's "memory" of one living entity.
 *
 * Marking a target opens a charged link that lasts until the target dies,
 * the link times out, or its charges run out with no claimed cast still in
 * flight. While the link is open, the caster can claim charges against the
 * target; each claim burns one charge. A broken link starts a re-mark cooldown.
 *
 * The link is server-only and lives on a [WeakHashMap] keyed by player.
 */
object CasterMemory {
    /** Default number of charges on a new mark. */
    const val MARK_CHARGES = 2

    /** Default lifetime of a mark in ticks. */
    const val MARK_TICKS = 100

    /** Ticks a caster must wait after a mark breaks before they can mark again. */
    const val REMARK_COOLDOWN = 24

    /** A caster's open link to a living target. */
    private class Mark(
        val target: class_1309,
        /** Game time at which the link expires. */
        val expiresAt: Long,
        /** Remaining charges. Each claim decrements 1. */
        var charges: Int,
        /** How many claimed casts are still unresolved. The mark only breaks once this drops to 0. */
        var inFlight: Int,
        /** The visual "tag" pinned to the body. Null if the target wasn't in a server level. */
        val display: SpellMarkEntity?,
    )

    /**
     * Weak keys let an entry vanish once its player object is collected.
     */
    private val marks = WeakHashMap<class_3222, Mark>()
    /** Game time before which each caster may not mark again. */
    private val remarkAt = WeakHashMap<class_3222, Long>()

    /**
     * Binds [target] to [caster]'s memory for [ticks] game ticks. Returns
     * `false` if [caster] already carries an open link or is still on the
     * re-mark cooldown — one mark per player at a time.
     */
    fun mark(caster: class_3222, target: class_1309, ticks: Int, charges: Int): Boolean {
        /**
         * This call also breaks a timed-out or dead link and starts its cooldown, so the cooldown
         * check below then rejects this same call.
         */
        if (markedTarget(caster) != null) return false
        val now = caster.method_37908().method_8510()
        /**
         * With no recorded cooldown, the MIN_VALUE default always passes.
         */
        if (now < (remarkAt[caster] ?: Long.MIN_VALUE)) return false
        // Discard any leftover display before creating the new mark.
        marks.remove(caster)?.display?.method_31472()
        /**
         * The link dies at now + ticks. markedTarget treats expiresAt itself as expired.
         */
        marks[caster] = Mark(target, now + ticks, charges, 0, spawnDisplay(target, ticks, charges))
        return true
    }

    /** The entity [caster] is currently bound to, or `null` if no live link exists. */
    fun markedTarget(caster: class_3222): class_1309? {
        val mark = marks[caster] ?: return null
        if (mark.expiresAt <= caster.method_37908().method_8510() || !mark.target.method_5805()) {
            expire(caster, mark)
            return null
        }
        return mark.target
    }

    /** Decrements a charge. Returns the target on success, `null` if there is no live link or no charge left. */
    fun claimCharge(caster: class_3222): class_1309? {
        val target = markedTarget(caster) ?: return null
        // The mark is looked up again because markedTarget returns only the target.
        val mark = marks[caster] ?: return null
        if (mark.charges <= 0) return null
        // Example with 2 charges: two claims leave charges 0 and inFlight 2. The mark stays until
        // both casts are released.
        mark.charges--
        mark.inFlight++
        mark.display?.spend(mark.charges)
        return target
    }

    /**
     * Called when a claimed cast resolves. Drops one in-flight reference; if no
     * charges remain and nothing is in flight anymore, the mark breaks.
     */
    fun releaseCharge(caster: class_3222, struck: Boolean) {
        // A release after the mark has already broken finds nothing and does nothing.
        val mark = marks[caster] ?: return
        // The guard keeps an unmatched release from driving inFlight negative.
        if (mark.inFlight > 0) mark.inFlight--
        if (mark.charges <= 0 && mark.inFlight <= 0) breakMark(caster, mark, struck)
    }

    /** Server-tick hook. Forgets marks that timed out or whose target or caster died. */
    fun tick() {
        if (marks.isEmpty()) return
        val it = marks.entries.iterator()
        while (it.hasNext()) {
            val (caster, mark) = it.next()
            // Time-out or death breaks the mark even while claimed casts are still in flight.
            // Those later releases are then no-ops.
            val expired = mark.expiresAt <= caster.method_37908().method_8510() ||
                !mark.target.method_5805() || !caster.method_5805()
            if (expired) {
                mark.display?.shatter(false)
                remarkAt[caster] = caster.method_37908().method_8510() + REMARK_COOLDOWN
                // This loop removes through the iterator instead of calling breakMark, which would
                // modify the map mid-iteration. It always shatters as not struck.
                it.remove()
            }
        }
    }

    /** Drops every link. */
    fun clear() {
        // Clearing discards displays without shattering, and it also wipes every pending cooldown.
        marks.values.forEach { it.display?.method_31472() }
        marks.clear()
        remarkAt.clear()
    }

    /** Breaks [caster]'s mark as not struck. */
    private fun expire(caster: class_3222, mark: Mark) {
        breakMark(caster, mark, struck = false)
    }

    /** Common "mark breaks" path: shatters the display, starts the re-mark cooldown and forgets the mark. */
    private fun breakMark(caster: class_3222, mark: Mark, struck: Boolean) {
        mark.display?.shatter(struck)
        remarkAt[caster] = caster.method_37908().method_8510() + REMARK_COOLDOWN
        marks.remove(caster)
    }

    private fun spawnDisplay(target: class_1309, ticks: Int, charges: Int): SpellMarkEntity? {
        // Returns null off a server level. Every display call on the mark is then skipped.
        val level = target.method_37908() as? class_3218 ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = HexloveEntities.SPELL_MARK.value as class_1299<SpellMarkEntity>
        val display = SpellMarkEntity(type, level)
        // The display is attached before it is added to the level.
        display.attach(target, ticks, charges)
        level.method_8649(display)
        return display
    }
}
