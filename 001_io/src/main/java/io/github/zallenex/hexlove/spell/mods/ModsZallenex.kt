package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.soul.ZallenexCrisis
import io.github.zallenex.hexlove.soul.ZallenexMessages
import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.mod

/**
 * The mods of this set are defined here
 */
object ModsZallenex {
    private val ZALLENEX = mod("starlit") {
        form = SpellForm.BOLT
        trail = TrailStyle.ZALLENEX
        shape = SpellShape.ZALLENEX

        cost(41)

        damage(1.0)
        range(4.0)
        speed(0.2)

        // Colour 1 is the core of the particle
        // colour 2 is the shell of the particle
        onCast {
            // The RGB colours are stored as Doubles, and every 24-bit value fits exactly in a
            // Double, so no colour is rounded.
            it.setFlag("colour.core", CORE.toDouble())
            it.setFlag("colour.shell", SHELL.toDouble())
        }

        onHit {
            ZallenexCrisis.inflict(it)
        }

        onEnd {
            ZallenexMessages.tryMusicBlock(it)
        }
    }

    /**
     * Every mod defined here
     */
    fun all(): List<ThreadMod> = listOf<ThreadMod>(
        ZALLENEX,
    )

    private const val CORE = 0xFFD21E
    private const val SHELL = 0xFFF3A0
}
