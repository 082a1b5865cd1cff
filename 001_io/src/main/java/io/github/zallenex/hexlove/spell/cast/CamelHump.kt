package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.item.SpellData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.Spell
import net.minecraft.class_1268
import net.minecraft.class_1657
import net.minecraft.class_3218
import net.minecraft.class_3419
import java.util.WeakHashMap

/**
 * Per-player "hump charge." While the player holds a cannon loaded with a
 * Camel-donor spell, every tick adds 1 to their charge, up to [MAX_TICKS].
 * [consume] reports whether the charge was full and drains it.
 *
 * [announceFull] plays a chime when the bar fills.
 */
object CamelHump {
    /** Ticks of carrying a camel spell needed to fill the charge. */
    const val MAX_TICKS = 70

    /** Per-player charge, kept apart for server and client. */
    private val serverCharge = WeakHashMap<class_1657, Int>()
    private val clientCharge = WeakHashMap<class_1657, Int>()

    /** The donor id that drives the "hump" mechanic. */
    const val DONOR = "camel"

    /**
     * The map is chosen by the level's side flag, so client and server charges never mix.
     */
    private fun chargeMap(player: class_1657): WeakHashMap<class_1657, Int> =
        if (player.method_37908().field_9236) clientCharge else serverCharge

    /** How full the bar is, in `0..MAX_TICKS`. */
    fun ticks(player: class_1657): Int = chargeMap(player)[player] ?: 0

    /** Fraction `0..1` of the bar. */
    fun progress(player: class_1657): Float = (ticks(player).toFloat() / MAX_TICKS).coerceIn(0f, 1f)

    /** True iff a full hump is waiting. */
    fun isFull(player: class_1657): Boolean = ticks(player) >= MAX_TICKS

    /**
     * If [player]'s hump is full, drain it (return `true`) — otherwise drain it
     * regardless (return `false`). Worth noting that we always reset to zero so
     * every cast either fires a full blast or starts a fresh accumulation.
     */
    fun consume(player: class_1657): Boolean {
        val full = isFull(player)
        // replace writes only when an entry exists, so consuming for an untracked player creates
        // none and isTracking stays false.
        chargeMap(player).replace(player, 0)
        return full
    }

    /** Clears any pending charge. */
    fun reset(player: class_1657) {
        // An untracked player stays untracked after a reset.
        chargeMap(player).replace(player, 0)
    }

    /**
     * Tick hook. Increments the charge while [player] carries a cannon loaded
     * with a Camel-donor spell; drops the entry entirely the moment the spell
     * leaves their hands.
     */
    fun tick(player: class_1657) {
        val map = chargeMap(player)
        if (!carriesCamelCannon(player)) {
            // Dropping the entry means picking the cannon up again starts from zero.
            map.remove(player)
            return
        }
        // The first qualifying tick only creates the entry at 0. Counting starts on the next tick,
        // so filling takes MAX_TICKS + 1 ticks, which is 71.
        val now = map[player] ?: run { map[player] = 0; return }
        if (now >= MAX_TICKS) return  // already full; awaiting consume
        val next = now + 1
        map[player] = next
        // The chime fires exactly once per fill. A full charge returns early above until it is
        // consumed or reset.
        if (next == MAX_TICKS) announceFull(player)
    }

    /** Drops every charge map. */
    fun clear() {
        serverCharge.clear()
        clientCharge.clear()
    }

    /** Whether the player currently has a charge entry. */
    fun isTracking(player: class_1657): Boolean = chargeMap(player).containsKey(player)

    private fun carriesCamelCannon(player: class_1657): Boolean {
        // Either hand counts. A cannon with no loaded spell is skipped.
        for (hand in class_1268.entries) {
            val stack = player.method_5998(hand)
            if (!stack.method_31574(HexloveItems.SPELL_CANNON.value)) continue
            val spell = Spell.of(SpellData.cannonLoaded(stack)) ?: continue
            if (spell.allThreads.any { it.donor.method_12832() == DONOR }) return true
        }
        return false
    }

    private fun announceFull(player: class_1657) {
        // The chime plays only on a server level, so the client-side tick never plays it.
        val level = player.method_37908() as? class_3218 ?: return
        level.method_43128(
            null as class_1657?, player.method_23317(), player.method_23318(), player.method_23321(),
            HexloveSounds.CAMEL_HUMP_READY.value, class_3419.field_15248, 0.7f, 1f
        )
    }
}
