/*
 * Predicate for nearby hostiles: accepts a living candidate that is neither the caster nor
 * exclude, is alive, passes DummyPhysiology.hostileBody and is within radius of from.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.DummyPhysiology
import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_1309
import net.minecraft.class_243

internal class ModsT2NearbyHostiles1(
    private val ctx: SpellCtx,
    private val exclude: class_1309?,
    private val from: class_243,
    private val radius: Double,
) : (class_1309) -> Boolean {
    override fun invoke(candidate: class_1309) =
        candidate !== ctx.caster && candidate !== exclude &&
            candidate.method_5805() && DummyPhysiology.hostileBody(candidate) &&
            candidate.method_19538().method_1022(from) <= radius
}
