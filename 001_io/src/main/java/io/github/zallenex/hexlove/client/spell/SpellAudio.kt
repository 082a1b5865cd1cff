package io.github.zallenex.hexlove.client.spell

import io.github.zallenex.hexlove.registry.HexloveSounds
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_1113
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5819
import java.util.UUID
import java.util.WeakHashMap

/**
 * Client-only sound helper for the spell system:
 *
 * 1. Throttled world one-shots: non-essential sounds share a global
 *    budget (at most [BUDGET_PER_TICK] new sounds per client tick) on
 *    top of each sound's own minimum interval.
 *
 * 2. Form-state loops: one [SpellFormLoop] per entity, keyed by entity id.
 *
 * 3. Charge loops: one [SpellFormLoop] per charging player, plus a
 *    one-shot at the charge-lock instant.
 */
@Environment(EnvType.CLIENT)
object SpellAudio {

    /** Max new non-essential world sounds started per client tick. */
    private const val BUDGET_PER_TICK = 4

    /** Per-sound minimum interval (ticks) for non-essential world sounds. */
    private const val PER_SIG_COOLDOWN = 3

    /**
     * Cooldown values are expiry ticks measured on this counter, not durations.
     */
    private var tick = 0
    private var budgetLeft = BUDGET_PER_TICK
    private val cooldown = HashMap<class_3414, Int>()

    /** One ambience source per entity, keyed by entity id. */
    internal val loopByEntity = HashMap<Int, SpellFormLoop>()

    /** Charge loops per player uuid (several players can charge at once). */
    internal val chargeByPlayer = WeakHashMap<UUID, SpellFormLoop>()

    /**
     * Must run once per client tick. It refills the budget and drops expired cooldowns so the map
     * holds only live entries.
     */
    fun advance() {
        tick++
        budgetLeft = BUDGET_PER_TICK
        val it = cooldown.entries.iterator()
        while (it.hasNext()) {
            // An entry stored at tick 10 holds 13: the sound is blocked at ticks 11 and 12 and
            // removed at 13.
            if (tick >= it.next().value) it.remove()
        }
    }

    // ---- throttled world SFX -----------------------------------------

    /**
     * Plays a world sound at [pos], subject to the shared per-tick budget
     * and this sound's own cooldown. [essential] bypasses both.
     */
    fun playThrottled(
        pos: class_243,
        event: class_3414,
        volume: Float = 0.55f,
        pitch: Float = 1.0f,
        essential: Boolean = false,
    ) {
        val mc = class_310.method_1551()
        if (!essential) {
            if (budgetLeft <= 0) return
            // Both gates must pass before any budget is spent, so a cooled-down sound never uses
            // up a slot.
            if (tick < (cooldown[event] ?: 0)) return
            budgetLeft--
            cooldown[event] = tick + PER_SIG_COOLDOWN
        }
        // Essential sounds skip both gates and neither consume budget nor set a cooldown.
        mc.method_1483().method_4873(
            class_1109(
                event.method_14833(),
                class_3419.field_15248,
                volume,
                pitch,
                mc.field_1724?.method_6051() ?: class_5819.method_43047(),
                false,
                0,
                class_1113.class_1114.field_5476,
                pos.field_1352, pos.field_1351, pos.field_1350,
                false,
            ),
        )
    }

    // ---- form-state looping -------------------------------------------

    /** Starts (or restarts) a continuous loop owned by [entity]'s form field. */
    fun startFormLoop(entity: class_1297, event: class_3414, peakVolume: Float = 0.35f) {
        // Stopping first means a second start for the same entity id replaces the map entry rather
        // than adding one beside it.
        stopFormLoop(entity)
        lateinit var loop: SpellFormLoop
        loop = SpellFormLoop(event, entity, null, peakVolume) {
            entity.method_5805() && activeLoopRef(entity.method_5628()) === loop
        }
        loopByEntity[entity.method_5628()] = loop
        class_310.method_1551().method_1483().method_4873(loop)
    }

    /** Drops the loop registered for [entity]. */
    fun stopFormLoop(entity: class_1297) {
        loopByEntity.remove(entity.method_5628())
    }

    /** Invalidation token: the loop map lookup itself. See [startFormLoop]. */
    internal fun activeLoopRef(id: Int): SpellFormLoop? = loopByEntity[id]

    // ---- charge loop ----------------------------------------------------

    fun startChargeLoop(player: class_1657) {
        val key = player.method_5667()
        // An existing loop that is not finished (method_4793 false) is kept, so repeated calls
        // never stack loops.
        chargeByPlayer[key]?.let { if (!it.method_4793()) return } // already charging
        lateinit var loop: SpellFormLoop
        loop = SpellFormLoop(
            HexloveSounds.SPELL_FORM_CHARGE.value, null, player, 0.30f,
        ) { chargeByPlayer[key] === loop && player.method_5805() && player.method_6115() }
        chargeByPlayer[key] = loop
        class_310.method_1551().method_1483().method_4873(loop)
    }

    fun stopChargeLoop(player: class_1657) {
        chargeByPlayer.remove(player.method_5667())
    }

    /** The one-shot at the charge-lock instant. */
    fun chargeLock(player: class_1657) {
        // Plays at 0.6 of method_5751 above the player's position.
        val pos = player.method_19538().method_1031(0.0, player.method_5751() * 0.6, 0.0)
        // Marked essential, so the lock cue is never dropped by the shared budget.
        playThrottled(pos, HexloveSounds.SPELL_FORM_CHARGE_LOCK.value, 0.45f, essential = true)
    }
}
