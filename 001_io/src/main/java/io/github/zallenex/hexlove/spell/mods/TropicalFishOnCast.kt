/*
 * Rolls an effect at cast time and stores it as a flag for TropicalFishOnHit, along with matching
 * core and shell colour flags.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

/** roll a random spell effect and colour the spell to match. */
internal object TropicalFishOnCast : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val roll = ctx.level.field_9229.method_43048(3)
        // Flags hold Doubles, so the hit hook reads the roll back with toInt.
        ctx.setFlag("tf.effect", roll.toDouble())
        val (core, shell) = when (roll) {
            0 -> 0xFF8A1E to 0xFFD070
            1 -> 0x2FA8E0 to 0xBFE9FF
            else -> 0x4FBF3A to 0xC8F09A
        }
        ctx.setFlag("colour.core", core.toDouble())
        ctx.setFlag("colour.shell", shell.toDouble())
    }
}
