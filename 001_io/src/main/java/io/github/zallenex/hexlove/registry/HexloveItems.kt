/*
 * Registers every item in declaration order when the object is first accessed: the standalone
 * tools and items, the two stews, the plain items, one item per love flare, four sparkle items,
 * and then one block item per block. The block items read HexloveBlocks entries, so if that object
 * has not been touched yet, reaching the first blockItem line initialises it and registers all its
 * blocks before any block item is built. Item properties come from single() or from a bare
 * class_1793, and each item gets its own properties object.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.item.CrystallizedAffectionItem
import io.github.zallenex.hexlove.item.InfuserItem
import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.item.LoreBlockItem
import io.github.zallenex.hexlove.item.LoveFlare
import io.github.zallenex.hexlove.item.LoveFlareItem
import io.github.zallenex.hexlove.item.MagicalDummyItem
import io.github.zallenex.hexlove.item.NatureStewItem
import io.github.zallenex.hexlove.item.ResonanceTuningForkItem
import io.github.zallenex.hexlove.item.SoulThreadItem
import io.github.zallenex.hexlove.item.SpellBeltItem
import io.github.zallenex.hexlove.item.SpellCannonItem
import io.github.zallenex.hexlove.item.ThreadCodexItem
import io.github.zallenex.hexlove.item.TrocarItem
import io.github.zallenex.hexlove.item.WovenSpellItem
import io.github.zallenex.hexlove.nature.ChimeraNature

import net.minecraft.class_1792
import net.minecraft.class_2248
import net.minecraft.class_4174
import net.minecraft.class_7923
import net.minecraft.class_7924

/** Every `hexlove:` item, block items included. Java callers reach it through `INSTANCE`. */
@Suppress("UNUSED")
object HexloveItems : HexloveRegistrar<class_1792>(class_7924.field_41197, { class_7923.field_41178 }) {
    // Each single() call constructs a fresh class_1793 and passes 1 to method_7889, so no two
    // items share a properties builder.
    val SOUL_THREAD: Entry<SoulThreadItem> = register("soul_thread") { SoulThreadItem(single()) }
    val WOVEN_SPELL: Entry<WovenSpellItem> = register("woven_spell") { WovenSpellItem(single()) }
    val SPELL_CANNON: Entry<SpellCannonItem> = register("spell_cannon") { SpellCannonItem(single()) }
    val SPELL_BELT: Entry<SpellBeltItem> = register("spell_belt") { SpellBeltItem(single()) }
    val BRASS_INFUSER: Entry<InfuserItem> = register("brass_infuser") { InfuserItem(InfuserTier.BRASS, single()) }
    val CRYSTALLIZED_INFUSER: Entry<InfuserItem> =
        register("crystallized_infuser") { InfuserItem(InfuserTier.CRYSTALLIZED, single()) }
    val TROCAR: Entry<TrocarItem> = register("trocar") { TrocarItem(single()) }
    val RESONANCE_TUNING_FORK: Entry<ResonanceTuningForkItem> =
        register("resonance_tuning_fork") { ResonanceTuningForkItem(single()) }
    // MAGICAL_DUMMY and CRYSTALLIZED_AFFECTION use an unmodified class_1793 instead of single(),
    // so they keep whatever stack size the builder defaults to.
    val MAGICAL_DUMMY: Entry<MagicalDummyItem> = register("magical_dummy") { MagicalDummyItem(class_1792.class_1793()) }
    val THREAD_CODEX: Entry<ThreadCodexItem> = register("thread_codex") { ThreadCodexItem(single()) }
    // Registered as crystallized_affection, which keeps it apart from the block item
    // crystallized_affection_block below. laudanum and laudanum_block are kept apart in the same
    // way.
    val CRYSTALLIZED_AFFECTION: Entry<CrystallizedAffectionItem> =
        register("crystallized_affection") { CrystallizedAffectionItem(class_1792.class_1793()) }
    // Both stews go through the same food chain in stew(), so the ChimeraNature passed here is the
    // only thing that differs between them.
    val SERENE_STEW: Entry<NatureStewItem> = stew("serene_chimera_stew", ChimeraNature.SERENE)
    val FEROCIOUS_STEW: Entry<NatureStewItem> = stew("ferocious_chimera_stew", ChimeraNature.FEROCIOUS)
    val LAUDANUM: Entry<class_1792> = register("laudanum") { class_1792(class_1792.class_1793()) }
    val AMETHYST_JAR: Entry<class_1792> = register("amethyst_jar") { class_1792(class_1792.class_1793()) }
    val SOULBOUND_RING: Entry<class_1792> = register("soulbound_ring") { class_1792(single()) }

    /** One love flare item per [LoveFlare], under the flare's id. */
    val LOVE_FLARES: Map<LoveFlare, Entry<LoveFlareItem>> =
        LoveFlare.entries.associateWith { flare -> register(flare.id) { LoveFlareItem(flare, class_1792.class_1793()) } }

    /** The sparkle items the merchant halo floats between its emeralds. */
    val MERCHANT_SPARKLES: List<Entry<class_1792>> =
        List(4) { register("merchant_sparkle_$it") { class_1792(class_1792.class_1793()) } }

    // blockItem reuses the block's path as the item name, so each of these item ids equals its
    // block's id, though in the item registry.
    val AMETHYST_ROSE: Entry<LoreBlockItem> = blockItem(HexloveBlocks.AMETHYST_ROSE)
    val AMETHYST_DANDELION: Entry<LoreBlockItem> = blockItem(HexloveBlocks.AMETHYST_DANDELION)
    val AMETHYST_TULIP: Entry<LoreBlockItem> = blockItem(HexloveBlocks.AMETHYST_TULIP)
    val AMETHYST_POPPY: Entry<LoreBlockItem> = blockItem(HexloveBlocks.AMETHYST_POPPY)
    val CRYSTALLIZED_AFFECTION_BLOCK: Entry<LoreBlockItem> = blockItem(HexloveBlocks.CRYSTALLIZED_AFFECTION)
    val INFATUATION_CANDLE: Entry<LoreBlockItem> = blockItem(HexloveBlocks.INFATUATION_CANDLE)
    val LAUDANUM_BLOCK: Entry<LoreBlockItem> = blockItem(HexloveBlocks.LAUDANUM_BLOCK)
    val VIVISECTOR: Entry<LoreBlockItem> = blockItem(HexloveBlocks.VIVISECTOR)
    val WEAVER: Entry<LoreBlockItem> = blockItem(HexloveBlocks.WEAVER)
    val STABILIZER: Entry<LoreBlockItem> = blockItem(HexloveBlocks.STABILIZER)
    val VOW_ALTAR: Entry<LoreBlockItem> = blockItem(HexloveBlocks.VOW_ALTAR)
    val WORLD_SOUL_ALTAR: Entry<LoreBlockItem> = blockItem(HexloveBlocks.WORLD_SOUL_ALTAR)
    val AMETHYST_HEART: Entry<LoreBlockItem> = blockItem(HexloveBlocks.AMETHYST_HEART)

    // A new properties object on each call, with 1 passed to method_7889.
    private fun single(): class_1792.class_1793 = class_1792.class_1793().method_7889(1)

    private fun stew(name: String, nature: ChimeraNature): Entry<NatureStewItem> = register(name) {
        // single() is extended with method_19265, taking a food built from 6, 0.6f and
        // method_19242. Changing these numbers changes both stews at once.
        NatureStewItem(nature, single().method_19265(class_4174.class_4175().method_19238(6).method_19237(0.6f).method_19242()))
    }

    /** The block's item, under the block's id, with one lavender line of lore. */
    private fun blockItem(block: HexloveRegistrar<class_2248>.Entry<out class_2248>): Entry<LoreBlockItem> {
        // Path only, without the namespace: for VIVISECTOR this gives vivisector, so the lore key
        // below becomes block.hexlove.vivisector.lore.
        val name = block.id.method_12832()
        // The block object itself from block.value is handed over, along with a fixed colour int
        // shared by every block item.
        return register(name) { LoreBlockItem(block.value, "block.hexlove.$name.lore", 0xB38EF3) }
    }
}
