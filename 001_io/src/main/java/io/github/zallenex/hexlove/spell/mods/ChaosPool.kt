/*
 * Joins the mods returned by ModsT1 through ModsT4 into one list, rebuilt on each call.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ThreadMod

internal object ChaosPool : () -> List<ThreadMod> {
    override fun invoke(): List<ThreadMod> = ModsT1.all() + ModsT2.all() + ModsT3.all() + ModsT4.all()
}
