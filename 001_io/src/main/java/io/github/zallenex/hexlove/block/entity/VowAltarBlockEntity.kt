package io.github.zallenex.hexlove.block.entity

import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.menu.VowAltarMenu
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds

import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2586
import net.minecraft.class_2596
import net.minecraft.class_2602
import net.minecraft.class_2622
import net.minecraft.class_2680
import net.minecraft.class_2741
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419
import net.minecraft.class_3908

/**
 * The Vow Altar: two players each lay their own Soulbound Ring on it. While both rings lie there
 * and both owners stand within [RITUAL_RANGE] blocks, the vow builds for [RITUAL_TICKS] ticks;
 * then the two are married ([MarriageManager.marry]), the marriage is written on both rings and
 * each ring goes back to its owner. Stepping away breaks the ritual off. A married player can
 * sever their vow here.
 */
class VowAltarBlockEntity(pos: class_2338, state: class_2680) :
    class_2586(HexloveBlockEntities.VOW_ALTAR.value, pos, state), StackArrayContainer, class_3908 {

    override val stacks: Array<class_1799> = Array(2) { class_1799.field_8037 }
    private val placedAt = LongArray(2) { NOT_PLACED }
    private val approach = arrayOfNulls<class_243>(2)
    private var ritualTicks = 0

    /** The vow's progress, 0..1. */
    fun ritualProgress(): Double = ritualTicks.toDouble() / RITUAL_TICKS

    /** How far the ring in [slot] has flown from its giver onto the altar, 0..1 ([gameTime] may be fractional). */
    fun offeringArrivalProgress(slot: Int, gameTime: Double): Double {
        val at = placedAt.getOrElse(slot) { NOT_PLACED }
        if (at == NOT_PLACED) return 1.0
        return ((gameTime - at) / ARRIVAL_TICKS).coerceIn(0.0, 1.0)
    }

    /** The horizontal unit vector from the altar towards where the ring in [slot] came from. */
    fun offeringApproach(slot: Int): class_243 = approach.getOrNull(slot) ?: run {
        val facing = method_11010().method_11654(class_2741.field_12481)
        class_243(facing.method_10148().toDouble(), 0.0, facing.method_10165().toDouble())
    }

    /** Whether [player] is near enough to the altar, and the altar still stands. */
    fun isUsableBy(player: class_1657): Boolean = standsNear(player)

    /** Only a ring's owner may take it back. */
    fun canTakeRing(player: class_1657, stack: class_1799): Boolean = RingData.boundTo(stack) == player.method_5667()

    /** A player may lay one ring, bound to themself, on the altar. */
    fun canPlaceRing(player: class_1657, stack: class_1799): Boolean =
        stack.method_31574(HexloveItems.SOULBOUND_RING.value) &&
            RingData.boundTo(stack) == player.method_5667() &&
            stacks.none { RingData.boundTo(it) == player.method_5667() }

    /** Remembers when and from where [player] laid a ring in [slotId], for the flight the renderer shows. */
    fun notePlacement(player: class_1657, slotId: Int) {
        if (slotId !in stacks.indices) return
        placedAt[slotId] = field_11863?.method_8510() ?: NOT_PLACED
        val offset = player.method_19538().method_1020(centre())
        approach[slotId] = class_243(offset.field_1352, 0.0, offset.field_1350).method_1029().takeIf { it.method_1027() > 0.0 }
        method_5431()
    }

    /** Ends [player]'s marriage; false when they are not married. */
    fun severVow(player: class_1657): Boolean {
        val server = player.method_5682() ?: return false
        val record = MarriageManager.sever(server, player.method_5667()) ?: return false
        // Rings of the two still lying here become plain bound rings as well.
        for (ring in stacks) {
            val owner = RingData.boundTo(ring)?.takeIf { record.contains(it) } ?: continue
            server.method_3760().method_14602(owner)?.let { RingData.bind(ring, owner, it.method_7334().name) }
        }
        (field_11863 as? class_3218)?.method_8396(null, field_11867, HexloveSounds.SOUL_THREAD_SNAP.value, class_3419.field_15245, 0.9f, 0.8f)
        method_5431()
        return true
    }

    /** Hands every ring back to its owner when they are online, else drops it here. */
    fun returnRings() {
        val level = field_11863 as? class_3218 ?: return
        for (i in stacks.indices) {
            val ring = stacks[i]
            stacks[i] = class_1799.field_8037
            placedAt[i] = NOT_PLACED
            approach[i] = null
            if (ring.method_7960()) continue
            val owner = RingData.boundTo(ring)?.let { level.method_8503().method_3760().method_14602(it) }
            if (owner == null || !owner.method_7270(ring)) dropStackAt(level, field_11867, ring)
        }
        ritualTicks = 0
        method_5431()
    }

    private fun serverTick(level: class_3218) {
        val owners = stacks.map { RingData.boundTo(it)?.let { id -> level.method_8503().method_3760().method_14602(id) } }
        val a = owners[0]
        val b = owners[1]
        val ready = a != null && b != null && a !== b &&
            listOf(a, b).all { it.method_37908() === level && it.method_19538().method_1025(centre()) <= RITUAL_RANGE * RITUAL_RANGE } &&
            MarriageManager.spouseOf(level.method_8503(), a.method_5667()) != b.method_5667()
        if (!ready) {
            if (ritualTicks != 0) {
                ritualTicks = 0
                method_5431()
            }
            return
        }
        ritualTicks++
        if (ritualTicks % 10 == 0) {
            level.method_14199(class_2398.field_11201, centre().field_1352, centre().field_1351 + 1.0, centre().field_1350, 2, 0.3, 0.3, 0.3, 0.0)
        }
        if (ritualTicks >= RITUAL_TICKS) marry(level, a!!, b!!) else method_5431()
    }

    private fun marry(level: class_3218, a: class_3222, b: class_3222) {
        val colour = PALETTE[level.field_9229.method_43048(PALETTE.size)]
        val accent = ACCENTS[level.field_9229.method_43048(ACCENTS.size)]
        MarriageManager.marry(level.method_8503(), a, b, colour, accent)
        for ((self, other) in listOf(a to b, b to a)) {
            val ring = stacks.firstOrNull { RingData.boundTo(it) == self.method_5667() } ?: continue
            RingData.marry(ring, self.method_5667(), other.method_5667(), colour, accent, self.method_7334().name, other.method_7334().name)
        }
        level.method_8396(null, field_11867, HexloveSounds.LOVE_FLARE_VOW.value, class_3419.field_15245, 1.0f, 1.0f)
        level.method_14199(class_2398.field_11201, centre().field_1352, centre().field_1351 + 1.5, centre().field_1350, 12, 0.6, 0.4, 0.6, 0.0)
        returnRings()
    }

    private fun centre(): class_243 =
        class_243(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5, field_11867.method_10260() + 0.5)

    override fun method_5443(player: class_1657): Boolean = isUsableBy(player)

    override fun method_5444(): Int = 1

    /** Rings are laid by hand through the menu only. */
    override fun method_5437(slot: Int, stack: class_1799): Boolean = false

    override fun method_5476(): class_2561 = class_2561.method_43471("block.hexlove.vow_altar")

    override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703 =
        VowAltarMenu(containerId, inventory, this)

    override fun method_11007(tag: class_2487) {
        super.method_11007(tag)
        for (i in stacks.indices) {
            val entry = class_2487()
            if (!stacks[i].method_7960()) stacks[i].method_7953(entry)
            entry.method_10544("placedAt", placedAt[i])
            approach[i]?.let { entry.method_10549("approachX", it.field_1352); entry.method_10549("approachZ", it.field_1350) }
            tag.method_10566("offering$i", entry)
        }
        tag.method_10569("ritual", ritualTicks)
    }

    override fun method_11014(tag: class_2487) {
        super.method_11014(tag)
        for (i in stacks.indices) {
            val entry = tag.method_10562("offering$i")
            stacks[i] = if (entry.method_10545("id")) class_1799.method_7915(entry) else class_1799.field_8037
            placedAt[i] = if (entry.method_10545("placedAt")) entry.method_10537("placedAt") else NOT_PLACED
            approach[i] = if (entry.method_10545("approachX")) class_243(entry.method_10574("approachX"), 0.0, entry.method_10574("approachZ")) else null
        }
        ritualTicks = tag.method_10550("ritual")
    }

    /** Clients get the whole state, for the offerings' flight and the ritual's orbit. */
    override fun method_16887(): class_2487 = class_2487().also { method_11007(it) }

    override fun method_38235(): class_2596<class_2602>? = class_2622.method_38585(this)

    /** Every change is saved and sent to the clients that see the altar. */
    override fun method_5431() {
        super.method_5431()
        field_11863?.method_8413(field_11867, method_11010(), method_11010(), 3)
    }

    companion object {
        private const val NOT_PLACED = Long.MIN_VALUE
        private const val ARRIVAL_TICKS = 12.0
        private const val RITUAL_TICKS = 100
        private const val RITUAL_RANGE = 8.0
        /** Marriage colours; none is the plain ring's, so a wedded ring always glows as one. */
        private val PALETTE = intArrayOf(0xE07BD8, 0xFF5E8A, 0xC997FF)
        private val ACCENTS = intArrayOf(0xFFF0FA, 0xFFD1E8, 0xF2C8FF)

        @JvmStatic
        fun tick(level: class_3218, pos: class_2338, state: class_2680, altar: VowAltarBlockEntity) {
            altar.serverTick(level)
        }
    }
}
