/*
 * An entity filter that accepts every entity except the caster itself, and only when method_5805
 * returns true for it.
 */
package io.github.zallenex.hexlove.spell.mods

import net.minecraft.class_1309
import net.minecraft.class_3222

internal class ModsT4VexEndpointNearest1(@JvmField val caster: class_3222) : (class_1309) -> Boolean {
	override fun invoke(entity: class_1309): Boolean = entity !== this.caster && entity.method_5805()
}
