/*
 * Accepts alive candidates other than the caster within radius of from; a class_1657 passes only
 * when method_7325 and its method_31549 field_7480 flag are both false.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243

internal class ModsT2NearestLiving1(
    private val ctx: SpellCtx,
    private val from: class_243,
    private val radius: Double,
) : (class_1309) -> Boolean {
    override fun invoke(it: class_1309) =
        it !== ctx.caster && it.method_5805() &&
            it.method_19538().method_1022(from) <= radius &&
            (it !is class_1657 || (!it.method_7325() && !it.method_31549().field_7480))
}
