/*
 * Builds and registers every block in the block registry when the object is first touched, in the
 * order the vals are written, and hands each one back as an Entry holding its id and block. Four
 * helpers build the property chains: solid for plain blocks, machine for the six workstation
 * blocks, and flower and potted for the four amethyst flowers and their pots. The potted entries
 * read the flower entries, so the flowers have to be registered first.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.block.AmethystFlowerBlock
import io.github.zallenex.hexlove.block.AmethystHeartBlock
import io.github.zallenex.hexlove.block.CrystallizedAffectionBlock
import io.github.zallenex.hexlove.block.InfatuationCandleBlock
import io.github.zallenex.hexlove.block.LaudanumBlock
import io.github.zallenex.hexlove.block.PottedAmethystFlowerBlock
import io.github.zallenex.hexlove.block.StabilizerBlock
import io.github.zallenex.hexlove.block.VivisectorBlock
import io.github.zallenex.hexlove.block.VowAltarBlock
import io.github.zallenex.hexlove.block.WeaverBlock
import io.github.zallenex.hexlove.block.WorldSoulAltarBlock

import net.minecraft.class_2248
import net.minecraft.class_4970
import net.minecraft.class_7923
import net.minecraft.class_7924

/** Every `hexlove:` block. */
@Suppress("UNUSED")
object HexloveBlocks : HexloveRegistrar<class_2248>(class_7924.field_41254, { class_7923.field_41175 }) {
    // Each flower takes a mote int, and its potted twin below repeats the same literal, so the
    // pair only stays matched while both numbers are edited together.
    val AMETHYST_ROSE: Entry<AmethystFlowerBlock> = flower("amethyst_rose", 0xE07BD8)
    val AMETHYST_DANDELION: Entry<AmethystFlowerBlock> = flower("amethyst_dandelion", 0xF2C8FF)
    val AMETHYST_TULIP: Entry<AmethystFlowerBlock> = flower("amethyst_tulip", 0xB38EF3)
    val AMETHYST_POPPY: Entry<AmethystFlowerBlock> = flower("amethyst_poppy", 0x9A5BD8)

    // These must stay below the flower vals: in an object body, a val that is read before its own
    // initialiser has run is still null, so potted would throw when it reads flower.id. The name
    // is derived, so AMETHYST_ROSE, with path amethyst_rose, registers as potted_amethyst_rose.
    val POTTED_AMETHYST_ROSE: Entry<PottedAmethystFlowerBlock> = potted(AMETHYST_ROSE, 0xE07BD8)
    val POTTED_AMETHYST_DANDELION: Entry<PottedAmethystFlowerBlock> = potted(AMETHYST_DANDELION, 0xF2C8FF)
    val POTTED_AMETHYST_TULIP: Entry<PottedAmethystFlowerBlock> = potted(AMETHYST_TULIP, 0xB38EF3)
    val POTTED_AMETHYST_POPPY: Entry<PottedAmethystFlowerBlock> = potted(AMETHYST_POPPY, 0x9A5BD8)

    // These three plain blocks differ by the strength given to solid; the candle also gets
    // method_22488, the same call that machine() adds.
    val CRYSTALLIZED_AFFECTION: Entry<CrystallizedAffectionBlock> =
        register("crystallized_affection_block") { CrystallizedAffectionBlock(solid(1.5f)) }
    val INFATUATION_CANDLE: Entry<InfatuationCandleBlock> =
        register("infatuation_candle") { InfatuationCandleBlock(solid(0.1f).method_22488()) }
    val LAUDANUM_BLOCK: Entry<LaudanumBlock> = register("laudanum_block") { LaudanumBlock(solid(0.5f)) }
    // All six machine blocks go through machine(), so a change there alters every one of them at
    // once.
    val VIVISECTOR: Entry<VivisectorBlock> = register("vivisector") { VivisectorBlock(machine()) }
    val WEAVER: Entry<WeaverBlock> = register("weaver") { WeaverBlock(machine()) }
    val STABILIZER: Entry<StabilizerBlock> = register("stabilizer") { StabilizerBlock(machine()) }
    val VOW_ALTAR: Entry<VowAltarBlock> = register("vow_altar") { VowAltarBlock(machine()) }
    val WORLD_SOUL_ALTAR: Entry<WorldSoulAltarBlock> = register("world_soul_altar") { WorldSoulAltarBlock(machine()) }
    val AMETHYST_HEART: Entry<AmethystHeartBlock> = register("amethyst_heart") { AmethystHeartBlock(machine()) }

    // strength goes straight to method_9632, so solid(1.5f), solid(0.5f) and solid(0.1f) above
    // differ only by that number.
    private fun solid(strength: Float): class_4970.class_2251 = class_4970.class_2251.method_9637().method_9632(strength)

    private fun machine(): class_4970.class_2251 = solid(2.5f).method_22488()

    // Flowers don't use solid: their chain adds method_9634 and method_9618 and passes no
    // strength, and mote goes to the block constructor, not to the properties.
    private fun flower(name: String, mote: Int): Entry<AmethystFlowerBlock> = register(name) {
        AmethystFlowerBlock(mote, class_4970.class_2251.method_9637().method_9634().method_9618())
    }

    private fun potted(flower: Entry<AmethystFlowerBlock>, mote: Int): Entry<PottedAmethystFlowerBlock> =
        register("potted_${flower.id.method_12832()}") {
            // The pot holds the flower block itself through flower.value, not its id, along with
            // the mote and a chain of method_9618 then method_22488.
            PottedAmethystFlowerBlock(flower.value, mote, class_4970.class_2251.method_9637().method_9618().method_22488())
        }
}
