/*
 * Runs one elder-beam pulse on a level. It damages qualifying living entities near the segment
 * from the caster to a fixed hit point, then draws the beam particles.
 */
package io.github.zallenex.hexlove.spell.mods

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

internal class ElderGuardianBeamTick(
	private val caster: class_3222,
	private val hitPoint: class_243,
	private val perTickDamage: Float,
	private val colour: Int,
) : (class_3218) -> Unit {
	override fun invoke(lvl: class_3218) {
		if (!caster.method_5805()) return
		// The box only narrows the query. pointOnSegment with radius 0.9 decides who is hit, and
		// each pulse starts from the caster's current method_33571().
		val reach = class_238(caster.method_33571(), hitPoint).method_1014(0.5)
		lvl.method_8390(class_1309::class.java, reach) { target ->
			target != caster && target.method_5805() &&
				!(target is class_1657 && (target.method_7325() || target.method_31549().field_7480)) &&
				ModsT6.pointOnSegment(caster.method_33571(), hitPoint, target.method_19538(), 0.9)
		}.forEach { it.method_5643(caster.method_48923().method_48815(caster, caster), perTickDamage) }
		ModsT6.elderBeamParticles(lvl, caster.method_33571(), hitPoint, colour)
	}
}
