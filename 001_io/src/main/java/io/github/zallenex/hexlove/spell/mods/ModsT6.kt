package io.github.zallenex.hexlove.spell.mods

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.SpellFx

import net.minecraft.class_243
import net.minecraft.class_3218

/** T6 thread mods: elder guardian, shulker and warden. */
object ModsT6 {
	/**
	 * Registration order here fixes the order all() returns; the spell objects are the handlers
	 * bound to each id.
	 */
	private val ELDER_GUARDIAN = mod("elder_guardian", ElderGuardianSpell)
	private val SHULKER = mod("shulker", ShulkerSpell)
	private val WARDEN = mod("warden", ModsT6Warden)

	fun all(): List<ThreadMod> = listOf(ELDER_GUARDIAN, SHULKER, WARDEN)

	/**
	 * Sonic-boom rings: three widening rings stepped along the caster's facing from [origin],
	 * with one conjure burst at the core.
	 */
	internal fun sonicRings(ctx: SpellCtx, origin: class_243) {
		val facing = ctx.caster.method_5720()
		// Ring i sits i*0.35 along facing, so offsets 0, 0.35, 0.7 pair with radii 0.5, 0.95,
		// 1.45.
		listOf(0.5, 0.95, 1.45).forEachIndexed { i, radius ->
			SpellFx.ring(ctx.level, origin.method_1019(facing.method_1021(i * 0.35)), facing, radius, 0x2A5A6B, 16)
		}
		ctx.level.method_14199(ConjureParticleOptions(0x8FD8E8), origin.field_1352, origin.field_1351, origin.field_1350, 10, 0.3, 0.3, 0.3, 0.1)
	}

	/** True when [point] lies within [radius] of the [start]-[end] segment (clamped). */
	internal fun pointOnSegment(start: class_243, end: class_243, point: class_243, radius: Double): Boolean {
		val segment = end.method_1020(start)
		// Floor of 1e-6 keeps a zero-length segment (start equal to end) from dividing by zero; it
		// then measures against start.
		val lengthSq = segment.method_1027().coerceAtLeast(1e-6)
		// Clamping to 0..1 measures points beyond either end against that endpoint. Start (0,0,0),
		// end (10,0,0), point (12,0.5,0): t=1.2 becomes 1, distance about 2.06.
		val t = (point.method_1020(start).method_1026(segment) / lengthSq).coerceIn(0.0, 1.0)
		val closest = start.method_1019(segment.method_1021(t))
		return closest.method_1020(point).method_1033() <= radius
	}

	/** A straight particle line from [start] to [end] tinted to [colour], with a pale core particle every third step. */
	internal fun elderBeamParticles(level: class_3218, start: class_243, end: class_243, colour: Int) {
		val delta = end.method_1020(start)
		// Length is truncated, then kept within 4..30. A 12.7 beam gives 12 steps; a zero-length
		// beam still gets 4, all at start.
		val steps = delta.method_1033().toInt().coerceIn(4, 30)
		val step = delta.method_1021(1.0 / steps)
		val tint = ConjureParticleOptions(colour)
		val core = ConjureParticleOptions(0xE8F6FF)
		// Inclusive range draws steps+1 points so both ends are marked. With 12 steps the core
		// lands at i=0,3,6,9,12.
		for (i in 0..steps) {
			val point = start.method_1019(step.method_1021(i.toDouble()))
			level.method_14199(tint, point.field_1352, point.field_1351, point.field_1350, 1, 0.06, 0.06, 0.06, 0.0)
			if (i % 3 == 0) level.method_14199(core, point.field_1352, point.field_1351, point.field_1350, 1, 0.0, 0.0, 0.0, 0.0)
		}
	}
}
