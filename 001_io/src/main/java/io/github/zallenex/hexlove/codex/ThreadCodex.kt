package io.github.zallenex.hexlove.codex

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.spell.Spell
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * Hexlove's spell thread codex.
 *
 * Every soul thread came from some donor creature. The codex watches what you cast and, for
 * each thread a spell uses, grants the advancement for that donor's chapter.
 *
 * This object owns only the bookkeeping (which chapter a donor earns).
 */
object ThreadCodex {

    const val BOOK_ID = "thread_codex"

    /** The awakening advancement. */
    const val AWAKENED = "codex/awakened"

    /** Donors whose chapters can be learned in dreams. */
    val DREAM_THREADS = listOf(
        class_2960("minecraft", "sniffer"),
        class_2960("minecraft", "allay"),
        class_2960("minecraft", "axolotl"),
        class_2960("minecraft", "elder_guardian"),
        class_2960("minecraft", "shulker"),
        class_2960("minecraft", "warden"),
        Hexlove.id("chimera"),
    )

    /**
     * The codex chapter for a donor, if that donor gets one. Only `minecraft` and `hexlove`
     * donors have chapters.
     */
    fun chapterOf(donor: class_2960): String? {
        // Only these two method_12836() values get a chapter; any other donor yields null, so
        // discover grants nothing for it.
        if (donor.method_12836() != "minecraft" && donor.method_12836() != "hexlove") return null
        // The chapter is "codex/" plus method_12832(), so donors from both namespaces with the
        // same method_12832() share one chapter.
        return "codex/${donor.method_12832()}"
    }

    /** Grants the donor's chapter for every thread in a cast spell. */
    fun discover(caster: class_3222, spell: Spell) {
        // A donor used by several threads is granted once per thread, and donors without a chapter
        // are skipped.
        spell.allThreads.forEach { thread ->
            chapterOf(thread.donor)?.let { HexloveAdvancements.grant(caster, it) }
        }
    }
}
