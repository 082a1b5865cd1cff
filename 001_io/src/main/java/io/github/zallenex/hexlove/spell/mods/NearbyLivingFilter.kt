package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243

/**
 * The living within [radius] of [at], sparing the caster, anything in [exclude],
 * and players who are spectating or invulnerable.
 */
internal class NearbyLivingFilter(
    private val ctx: SpellCtx,
    private val exclude: Set<class_1309>,
    private val at: class_243,
    private val radius: Double,
) : (class_1309) -> Boolean {
    /**
     * the caster is matched by identity; players are kept only if neither method_7325 nor
     * field_7480 holds, and the radius is inclusive.
     */
    override fun invoke(v: class_1309): Boolean =
        v !== ctx.caster && v !in exclude && v.method_5805() &&
            v.method_19538().method_1022(at) <= radius &&
            (v !is class_1657 || (!v.method_7325() && !v.method_31549().field_7480))
}
