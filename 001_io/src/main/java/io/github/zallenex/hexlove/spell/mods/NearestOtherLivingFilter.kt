/*
 * Accepts a living entity only if it is alive, is neither current nor the caster, and lies within
 * radius of here. Players in spectator or creative mode are rejected.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243

internal class NearestOtherLivingFilter(
    private val current: class_1309,
    private val ctx: SpellCtx,
    private val here: class_243,
    private val radius: Double,
) : (class_1309) -> Boolean {
    override fun invoke(c: class_1309): Boolean {
        if (c === current || c === ctx.caster || !c.method_5805()) return false
        if (c is class_1657 && (c.method_7325() || c.method_31549().field_7480)) return false
        // Plain distance, not squared, is compared.
        return c.method_19538().method_1022(here) <= radius
    }
}
