package io.github.zallenex.hexlove.soul

import net.minecraft.class_1308
import net.minecraft.class_2960

/**
 * Пасхалка для мобов с особым именем. Имя сравнивается после
 * `trim().lowercase()`, так что регистр и пробелы по краям не важны.
 */
object ZallenexEasterEgg {

    /**
     * The value donorFor returns instead of the fallback for a specially named mob.
     */
    val DONOR: class_2960 = class_2960("hexlove", "velmar")

    /** Варианты имени, которые включают пасхалку. */
    private val NAMES: Set<String> = setOf("velmar", "vvelma_r")

    fun isZallenex(mob: class_1308): Boolean {
        // An unnamed mob never matches, so donorFor always gives it the fallback.
        val raw = mob.method_5797()?.string ?: return false
        return raw.trim().lowercase() in NAMES
    }

    /** [DONOR], если [mob] носит особое имя, иначе [fallback]. */
    fun donorFor(mob: class_1308, fallback: class_2960): class_2960 = if (isZallenex(mob)) DONOR else fallback
}
