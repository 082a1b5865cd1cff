package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** Tropical fish: rolls an effect (kept on the cast for the next mod) and swaps in its colours — orange, blue, or green. */
internal object TropicalFishRoll : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        // method_43048(3) gives 0, 1 or 2, each with a third of the chance. The effect mod reads
        // this value back from "tf.effect".
        val roll = ctx.level.field_9229.method_43048(3)
        ctx.setFlag("tf.effect", roll.toDouble())
        val (core, shell) = when (roll) {
            0 -> 0xFF8A1E to 0xFFD070            // fire — orange and gold
            1 -> 0x2FA8E0 to 0xBFE9FF            // slowness — blue and ice white
            else -> 0x4FBF3A to 0xC8F09A         // poison — green and pale green
        }
        // Colours are stored as doubles because flags hold doubles; 24-bit values convert exactly.
        ctx.setFlag("colour.core", core.toDouble())
        ctx.setFlag("colour.shell", shell.toDouble())
    }
}
