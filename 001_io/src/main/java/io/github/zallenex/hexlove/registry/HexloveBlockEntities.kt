/*
 * Five block entity types are registered here, one per hexlove block, and each is built from a
 * constructor reference and that single block. The `type` helper wraps vanilla's builder so that
 * each field gives only a name, a block and a factory, and it keeps the generic type of each block
 * entity in the returned entry.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.block.entity.AmethystHeartBlockEntity
import io.github.zallenex.hexlove.block.entity.VivisectorBlockEntity
import io.github.zallenex.hexlove.block.entity.VowAltarBlockEntity
import io.github.zallenex.hexlove.block.entity.WeaverBlockEntity
import io.github.zallenex.hexlove.block.entity.WorldSoulAltarBlockEntity

import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_7923
import net.minecraft.class_7924

/** Every `hexlove:` block entity type, each bound to its one block. */
@Suppress("UNUSED")
object HexloveBlockEntities : HexloveRegistrar<class_2591<*>>(class_7924.field_41255, { class_7923.field_41181 }) {
    // The block's `.value` is read as an argument when this object initializes, not inside the
    // register lambda, so the block entry must already yield its value by then.
    val VIVISECTOR: Entry<class_2591<VivisectorBlockEntity>> =
        type("vivisector", HexloveBlocks.VIVISECTOR.value) { pos, state -> VivisectorBlockEntity(pos, state) }
    val WEAVER: Entry<class_2591<WeaverBlockEntity>> =
        type("weaver", HexloveBlocks.WEAVER.value) { pos, state -> WeaverBlockEntity(pos, state) }
    val VOW_ALTAR: Entry<class_2591<VowAltarBlockEntity>> =
        type("vow_altar", HexloveBlocks.VOW_ALTAR.value) { pos, state -> VowAltarBlockEntity(pos, state) }
    val WORLD_SOUL_ALTAR: Entry<class_2591<WorldSoulAltarBlockEntity>> =
        type("world_soul_altar", HexloveBlocks.WORLD_SOUL_ALTAR.value) { pos, state -> WorldSoulAltarBlockEntity(pos, state) }
    val AMETHYST_HEART: Entry<class_2591<AmethystHeartBlockEntity>> =
        type("amethyst_heart", HexloveBlocks.AMETHYST_HEART.value) { pos, state -> AmethystHeartBlockEntity(pos, state) }

    // `E` carries the concrete block entity class through to the returned entry, so callers get
    // `class_2591<VivisectorBlockEntity>` rather than a wildcard type.
    private fun <E : class_2586> type(
        name: String,
        block: class_2248,
        factory: (class_2338, class_2680) -> E,
    ): Entry<class_2591<E>> = register(name) {
        // The builder accepts only the one block given, and it is built with no data-fixer type,
        // so nothing is attached for converting old saved data.
        class_2591.class_2592.method_20528({ pos, state -> factory(pos, state) }, block).method_11034(null)
    }
}
