package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.networking.msg.MsgMoltenTrailS2C
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import net.minecraft.class_1297
import net.minecraft.class_243
import net.minecraft.class_310

/**
 * Client-side puddle mirror. One entry per active puddle id; dedupe by id means a puddle
 * that persists across several heartbeats is still held exactly once.
 *
 * <p>Also owns the "am I standing on a puddle" test that drives the local player's Step
 * override. The test runs every client tick from {@link #tick()} and writes the player's
 * step height directly.
 */
object ClientMoltenTrail {

    /** Lifetime of a puddle, in ticks, after its last refresh. */
    const val PUDDLE_LIFE_TICKS: Long = 80

    /**
     * Only bornAtTick is mutable. A refresh extends the lifetime but keeps the first position,
     * radius and owner flag.
     */
    data class Puddle(
        val id: Int,
        val x: Double,
        val y: Double,
        val z: Double,
        val radius: Float,
        val mine: Boolean,
        var bornAtTick: Long,
    )

    private val puddles = HashMap<Int, Puddle>()

    /** Saved original {@code stepHeight}; {@code null} if not currently overridden.
     *  Captured on first engage so we can restore exactly. */
    private var localOriginalStep: Float? = null

    /** Remaining ticks of the "off-but-still-near-gel" window where we keep the override
     *  on. Bridges the tick-boundary false-negative so the player can't step OVER a
     *  puddle edge between two ticks. See {@link #tick()}. */
    private var stickyRemaining: Int = 0

    /**
     * Geometry for the close-to-puddle check that drives the Step override. Asymmetric on
     * purpose:
     * <ul>
     *   <li>{@code LOCAL_MARGIN} H is generous (0.55) so leaning over the rim still locks.</li>
     *   <li>{@code LOCAL_Y_DOWN} accommodates feet sinking into a puddle.</li>
     *   <li>{@code LOCAL_Y_UP} caps high enough to PERMIT stepping UP onto the puddle —
     *       that's the only way to walk from an adjacent block onto one — but low enough
     *       that merely standing on adjacent dry terrain can't trigger it.</li>
     * </ul>
     */
    private const val LOCAL_MARGIN: Double = 0.55
    private const val LOCAL_Y_UP: Double = 1.0
    private const val LOCAL_Y_DOWN: Double = 0.5

    /** Grace ticks: the override survives this many ticks after the player leaves the
     *  puddle boundary. */
    private const val STICKY_TICKS: Int = 6

    /**
     * Lets {@link MoltenTrail}'s gel check answer on the client: true only for the local
     * player standing on one of their own puddles.
     */
    init {
        // Kotlin runs this init on the object's first access, so the hook exists only after
        // something touches ClientMoltenTrail.
        MoltenTrail.clientGelCheck = { entity ->
            val mc = class_310.method_1551()
            entity === mc.field_1724 && isOnOwnPuddle(entity.method_19538())
        }
    }

    fun accept(msg: MsgMoltenTrailS2C) {
        val now = class_310.method_1551().field_1687?.method_8510() ?: 0L
        // The clear flag wipes the map before the additions, so one message can replace the whole
        // set.
        if (msg.clear) puddles.clear()
        for (p in msg.added) {
            val existing = puddles[p.id]
            // A known id only has its lifetime reset. Any new coordinates, radius or owner flag in
            // the message are ignored.
            if (existing != null) existing.bornAtTick = now
            else puddles[p.id] = Puddle(p.id, p.x, p.y, p.z, p.radius, p.mine, now)
        }
    }

    /**
     * Per-tick work:
     *  1. Prune the puddle map by lifetime.
     *  2. Drive the local Step override from "is the player on a live puddle."
     */
    fun tick() {
        val level = class_310.method_1551().field_1687 ?: run {
            // Without a level every puddle is dropped and Step is restored.
            puddles.clear(); releaseLocalStep(); return
        }
        val now = level.method_8510()
        if (puddles.isNotEmpty()) {
            // This drops puddles stamped after the current tick as well as those aged 80 or more.
            // A puddle born at tick 100 survives through tick 179.
            puddles.entries.removeAll { (_, p) ->
                now < p.bornAtTick || (now - p.bornAtTick) >= PUDDLE_LIFE_TICKS
            }
        }

        val player = class_310.method_1551().field_1724 ?: run { releaseLocalStep(); return }

        val onPuddle = isCloseToOwnPuddle(player.method_19538())
        if (onPuddle) {
            // Player is on (or touching/stepping up to) a puddle — refresh the sticky
            // window so the override survives the next STICKY_TICKS ticks even if a single
            // tick's geometry test misses, then guarantee the override is live. Idempotent.
            stickyRemaining = STICKY_TICKS
            // The original is captured only on first engage. Later ticks keep it, so the restore
            // uses the value from before the override.
            if (localOriginalStep == null) localOriginalStep = player.method_49476()
            // Step is only raised, never lowered. A value already at or above 1.0 is left as is,
            // though it is still saved.
            if (player.method_49476() < 1.0f) player.method_49477(1.0f)
        } else if (stickyRemaining > 0) {
            // Just walked off the puddle a tick or two ago. Keep the override on so the
            // player can't slip between two ticks' worth of geometry checks and step over
            // the edge. Decrement the grace counter so the override eventually turns off
            // when the player has actually walked clear.
            stickyRemaining--
            if (localOriginalStep == null) localOriginalStep = player.method_49476()
            if (player.method_49476() < 1.0f) player.method_49477(1.0f)
        } else {
            // Off all puddles AND grace expired — restore Step exactly once.
            releaseLocalStep()
        }
    }

    /** Restore the player's Step to whatever it was before the first engage. Only writes
     *  if it's still 1.0 (something else may have changed it in the meantime). */
    private fun releaseLocalStep() {
        // The grace counter is reset even when there is nothing to restore.
        stickyRemaining = 0
        // With no player the saved value is discarded, so it is never written onto a later player
        // entity.
        val player = class_310.method_1551().field_1724 ?: run { localOriginalStep = null; return }
        val orig = localOriginalStep ?: return
        // Restore happens only if Step is still exactly 1.0. Any other value is kept, and the
        // saved original is dropped either way.
        if (player.method_49476() == 1.0f) player.method_49477(orig)
        localOriginalStep = null
    }

    /**
     * Tight test against the player's OWN puddles: within the radius plus 0.3 horizontally,
     * and from 0.35 below to 0.5 above the puddle surface.
     */
    fun isOnOwnPuddle(pos: class_243): Boolean =
        anyOwnPuddleWithin(pos, 0.3f, 0.35, 0.5)

    /** Looser "is the player reasonably about to step on a puddle" — used for the local
     *  Step override so leaning over the rim still locks. Horizontal is generous (0.55 b
     *  past the rim); vertical is ASYMMETRIC: only {@code LOCAL_Y_DOWN} below the puddle
     *  surface (feet sinking in) but {@code LOCAL_Y_UP} above (so the player can still
     *  step UP onto the puddle from a neighboring block). */
    private fun isCloseToOwnPuddle(pos: class_243): Boolean =
        anyOwnPuddleWithin(pos, LOCAL_MARGIN.toFloat(), LOCAL_Y_DOWN, LOCAL_Y_UP)

    private fun anyOwnPuddleWithin(pos: class_243, hMargin: Float, yDown: Double, yUp: Double): Boolean {
        if (puddles.isEmpty()) return false
        val px = pos.field_1352; val py = pos.field_1351; val pz = pos.field_1350
        for (p in puddles.values) {
            // Puddles not marked mine never count.
            if (!p.mine) continue
            val dx = px - p.x; val dz = pz - p.z
            // The squared comparison avoids a square root. Radius 1.5 plus margin 0.3 allows 1.8
            // blocks, squared 3.24.
            if (dx * dx + dz * dz > (p.radius + hMargin) * (p.radius + hMargin)) continue
            // The vertical band runs from yDown below to yUp above the puddle y: 0.35/0.5 for the
            // tight test and 0.5/1.0 for the Step test.
            if (py < p.y - yDown || py > p.y + yUp) continue
            return true
        }
        return false
    }

    /** True only for the LOCAL player standing on one of their own puddles. */
    fun isLocalOnGel(entity: class_1297): Boolean {
        val mc = class_310.method_1551()
        if (entity !== mc.field_1724) return false
        return isOnOwnPuddle(entity.method_19538())
    }

    /** Live view of the current puddles. */
    fun snapshot(): Collection<Puddle> = puddles.values

    fun hasAny(): Boolean = puddles.isNotEmpty()

    fun clear() { puddles.clear(); releaseLocalStep() }
}
