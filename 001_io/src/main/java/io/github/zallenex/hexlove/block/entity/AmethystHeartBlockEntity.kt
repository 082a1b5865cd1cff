package io.github.zallenex.hexlove.block.entity

import at.petrak.hexcasting.common.lib.HexItems
import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.menu.AmethystHeartMenu
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds

import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2586
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_3419
import net.minecraft.class_3908

/**
 * The Amethyst Heart gathers the love of animals bred nearby as media. Each breeding fills its
 * pulse by [PROGRESS_PER_BREEDING] permille; a full pulse becomes one Amethyst Dust in the core.
 * When the core holds a full stack, the next full pulse overflows: the stack crystallizes into
 * one Crystallized Affection in the mouth. With the mouth full too, the heart stays overflowing.
 * Taking from the core pays out the experience the harvested dust held, as a furnace does.
 */
class AmethystHeartBlockEntity(pos: class_2338, state: class_2680) :
    class_2586(HexloveBlockEntities.AMETHYST_HEART.value, pos, state), StackArrayContainer, class_3908 {

    override val stacks: Array<class_1799> = Array(2) { class_1799.field_8037 }
    private var progress = 0
    private var storedExperience = 0f

    /** The current pulse, 0..1000. */
    fun progressPermille(): Int = progress

    /** Whether [player] is near enough to the heart, and the heart still stands. */
    fun isUsableBy(player: class_1657): Boolean = standsNear(player)

    /** Pays [player] the whole experience of the dust harvested so far. */
    fun awardHarvest(player: class_1657) {
        val points = storedExperience.toInt()
        if (points <= 0) return
        storedExperience -= points
        player.method_7255(points)
        method_5431()
    }

    /** One breeding nearby: the heart beats and its pulse fills. */
    fun creditBreeding(level: class_3218) {
        progress = (progress + PROGRESS_PER_BREEDING).coerceAtMost(FULL)
        if (progress >= FULL) harvest()
        val x = field_11867.method_10263() + 0.5
        val y = field_11867.method_10264() + 0.5
        val z = field_11867.method_10260() + 0.5
        level.method_43128(null, x, y, z, HexloveSounds.AMETHYST_HEART_RESONATE.value, class_3419.field_15245, 0.8f, 0.8f + progress / 2000f)
        level.method_14199(ConjureParticleOptions(PULSE_COLOUR), x, y + 0.6, z, 8, 0.3, 0.3, 0.3, 0.02)
        method_5431()
    }

    /** Turns a full pulse into dust, or overflows a full core into the mouth; else the pulse waits. */
    private fun harvest() {
        val core = stacks[CORE]
        if (core.method_7960() || core.method_7947() < core.method_7914()) {
            if (core.method_7960()) stacks[CORE] = class_1799(HexItems.AMETHYST_DUST) else core.method_7933(1)
            storedExperience += EXPERIENCE_PER_DUST
            progress = 0
            return
        }
        val mouth = stacks[MOUTH]
        val affection = HexloveItems.CRYSTALLIZED_AFFECTION.value
        if (mouth.method_7960()) {
            stacks[MOUTH] = class_1799(affection)
        } else if (mouth.method_31574(affection) && mouth.method_7947() < mouth.method_7914()) {
            mouth.method_7933(1)
        } else {
            return
        }
        stacks[CORE] = class_1799.field_8037
        progress = 0
    }

    override fun method_5443(player: class_1657): Boolean = isUsableBy(player)

    /** Only dust goes into the core; the mouth is filled by the heart alone. */
    override fun method_5437(slot: Int, stack: class_1799): Boolean = slot == CORE && accepts(stack)

    override fun method_5476(): class_2561 = class_2561.method_43471("block.hexlove.amethyst_heart")

    override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703 =
        AmethystHeartMenu(containerId, inventory, this)

    override fun method_11007(tag: class_2487) {
        super.method_11007(tag)
        for ((i, key) in SLOT_KEYS.withIndex()) {
            if (!stacks[i].method_7960()) tag.method_10566(key, stacks[i].method_7953(class_2487()))
        }
        tag.method_10569("progress", progress)
        tag.method_10548("experience", storedExperience)
    }

    override fun method_11014(tag: class_2487) {
        super.method_11014(tag)
        for ((i, key) in SLOT_KEYS.withIndex()) {
            stacks[i] = if (tag.method_10545(key)) class_1799.method_7915(tag.method_10562(key)) else class_1799.field_8037
        }
        progress = tag.method_10550("progress").coerceIn(0, FULL)
        storedExperience = tag.method_10583("experience")
    }

    companion object {
        private const val CORE = 0
        private const val MOUTH = 1
        private val SLOT_KEYS = arrayOf("core", "mouth")
        private const val FULL = 1000
        private const val PROGRESS_PER_BREEDING = 250
        private const val EXPERIENCE_PER_DUST = 0.5f
        private const val PULSE_COLOUR = 0xC77DFF

        /** What the core takes: Amethyst Dust, the media it gathers. */
        fun accepts(stack: class_1799): Boolean = stack.method_31574(HexItems.AMETHYST_DUST)
    }
}
