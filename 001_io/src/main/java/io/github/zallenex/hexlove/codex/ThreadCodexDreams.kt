package io.github.zallenex.hexlove.codex

import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.soul.SoulThreadColours
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer
import java.util.WeakHashMap

/**
 * Dreams of forgotten threads. When a player falls into deep sleep, they may dream of a
 * creature whose chapter they have not yet collected in their codex, and so the chapter
 * lights in their dreams.
 *
 * Gated behind the `Awakened` advancement.
 */
object ThreadCodexDreams {

    /** Chance a qualifying player dreams. */
    private const val CHANCE = 0.4

    /**
     * Holds each player's last seen deep-sleep state; weak keys let entries go once a player
     * object is no longer referenced.
     */
    private val deepAsleep = WeakHashMap<class_3222, Boolean>()

    fun tick(server: MinecraftServer) {
        for (player in server.method_3760().method_14571()) {
            // put returns null for a player not seen before, so a player already in deep sleep
            // when first seen still dreams.
            val deep = player.method_7276()
            // Dream only on the transition into deep sleep.
            if (deepAsleep.put(player, deep) != true && deep) dream(player)
        }
    }

    /**
     * After clearing, anyone already in deep sleep counts as a fresh transition and may dream
     * again.
     */
    fun clear() = deepAsleep.clear()

    private fun dream(player: class_3222) {
        // Players without AWAKENED never dream and never take a roll.
        if (!HexloveAdvancements.has(player, ThreadCodex.AWAKENED)) return
        val unread = ThreadCodex.DREAM_THREADS.filter { donor ->
            ThreadCodex.chapterOf(donor)?.let { !HexloveAdvancements.has(player, it) } ?: false
        }
        // The roll happens only when at least one chapter is unread.
        if (unread.isEmpty() || player.method_6051().method_43058() >= CHANCE) return

        // unread is non-empty here, so the bound passed to method_43048 is never zero.
        val donor = unread[player.method_6051().method_43048(unread.size)]
        // The filter kept only donors that have a chapter, so this return never fires.
        val chapter = ThreadCodex.chapterOf(donor) ?: return
        // Granting the chapter is the whole effect.
        HexloveAdvancements.grant(player, chapter)
        val signature = class_2561.method_43471("entity.${donor.method_12836()}.${donor.method_12832()}")
            .method_27696(class_2583.field_24360.method_36139(SoulThreadColours.filament(donor, 100)))
        player.method_43496(
            class_2561.method_43469("hexlove.codex.dream", signature).method_27692(class_124.field_1080),
        )
    }
}
