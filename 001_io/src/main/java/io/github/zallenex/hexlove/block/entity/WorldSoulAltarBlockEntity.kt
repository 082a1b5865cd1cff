package io.github.zallenex.hexlove.block.entity

import io.github.zallenex.hexlove.block.WorldSoulAltarBlock
import io.github.zallenex.hexlove.menu.WorldSoulAltarMenu
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.world.HexloveWorldData

import net.minecraft.class_1293
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2586
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3908

/**
 * The World Soul Altar turns kindness into the World's Embrace. Players who come near it are
 * attuned to the world soul, which remembers the kindness they show the world's creatures
 * ([io.github.zallenex.hexlove.worldsoul.WorldAffection]). Fed amethyst shards, the altar spends
 * [CHARGE_PER_EMBRACE] of a nearby attuned player's remembered kindness and one shard to wrap
 * them in the embrace. It glows (`ACTIVE`) while it has a shard and someone near enough kindness.
 */
class WorldSoulAltarBlockEntity(pos: class_2338, state: class_2680) :
    class_2586(HexloveBlockEntities.WORLD_SOUL_ALTAR.value, pos, state), StackArrayContainer, class_3908 {

    override val stacks: Array<class_1799> = arrayOf(class_1799.field_8037)
    private val offering: class_1799 get() = stacks[0]

    /** Whether [player] is near enough to the altar, and the altar still stands. */
    fun isUsableBy(player: class_1657): Boolean = standsNear(player)

    private fun serverTick(level: class_3218, state: class_2680) {
        if (level.method_8510() % PULSE_TICKS != 0L) return
        val data = HexloveWorldData.get(level.method_8503())
        val embrace = HexloveEffects.WORLDS_EMBRACE.value
        var active = false
        val near = class_238(field_11867).method_1014(RADIUS)
        for (player in level.method_8390(class_3222::class.java, near) { it.method_5805() && !it.method_7325() }) {
            var memory = data.soulMemory(player.method_5667())
            if (!memory.everAttuned) {
                memory = memory.withEverAttuned()
                data.setSoulMemory(player.method_5667(), memory)
            }
            if (memory.charge < CHARGE_PER_EMBRACE || offering.method_7960()) continue
            active = true
            if ((player.method_6112(embrace)?.method_5584() ?: 0) > REFRESH_BELOW_TICKS) continue
            offering.method_7934(1)
            data.setSoulMemory(player.method_5667(), memory.withCharge(memory.charge - CHARGE_PER_EMBRACE))
            player.method_6092(class_1293(embrace, EMBRACE_TICKS))
            method_5431()
        }
        if (offering.method_7960()) active = false
        if (state.method_11654(WorldSoulAltarBlock.ACTIVE) != active) {
            level.method_8652(field_11867, state.method_11657(WorldSoulAltarBlock.ACTIVE, active), 3)
        }
    }

    override fun method_5443(player: class_1657): Boolean = isUsableBy(player)

    /** The altar is fed amethyst shards only. */
    override fun method_5437(slot: Int, stack: class_1799): Boolean = slot == 0 && accepts(stack)

    override fun method_5476(): class_2561 = class_2561.method_43471("block.hexlove.world_soul_altar")

    override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703 =
        WorldSoulAltarMenu(containerId, inventory, this)

    override fun method_11007(tag: class_2487) {
        super.method_11007(tag)
        if (!offering.method_7960()) tag.method_10566("offering", offering.method_7953(class_2487()))
    }

    override fun method_11014(tag: class_2487) {
        super.method_11014(tag)
        stacks[0] = if (tag.method_10545("offering")) class_1799.method_7915(tag.method_10562("offering")) else class_1799.field_8037
    }

    companion object {
        private const val PULSE_TICKS = 40L
        private const val RADIUS = 8.0
        private const val CHARGE_PER_EMBRACE = 4.0
        private const val EMBRACE_TICKS = 2400
        private const val REFRESH_BELOW_TICKS = 200

        /** What the altar is fed: amethyst shards. */
        fun accepts(stack: class_1799): Boolean = stack.method_31574(class_1802.field_27063)

        /** Called by the block's server ticker. */
        @JvmStatic
        fun tick(level: class_3218, pos: class_2338, state: class_2680, altar: WorldSoulAltarBlockEntity) {
            altar.serverTick(level, state)
        }
    }
}
