/*
 * Spawns a drop particle that moves with the caller's velocity, sinks slowly, slows each tick and
 * fades over the second half of its life. The Factory hands its sprite set to every particle,
 * which reselects its sprite from that set before each base tick.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

class WitherBloodDropParticle private constructor(
	level: class_638,
	x: Double,
	y: Double,
	z: Double,
	vx: Double,
	vy: Double,
	vz: Double,
	private val sprites: class_4002
) : class_4003(level, x, y, z, 0.0, 0.0, 0.0) {
	init {
		this.field_3852 = vx
		this.field_3869 = vy
		this.field_3850 = vz
		this.field_3844 = 0.02f
		this.field_28786 = 0.94f
		// Lifetime is 14 plus a random offset below 6, so the fade window in method_3070 is never
		// shorter than 7 ticks.
		this.field_3847 = 14 + this.field_3840.method_43048(6)
		this.field_17867 = 0.18f + this.field_3840.method_43057() * 0.04f
		this.field_3862 = true
		this.field_3841 = 1.0f
		this.method_18142(sprites)
	}

	override fun method_18122(): class_3999 = class_3999.field_17829

	override fun method_3070() {
		this.method_18142(sprites)
		super.method_3070()
		val half = this.field_3847 / 2
		if (this.field_3866 > half) {
			val age = this.field_3847 - this.field_3866
			val fadeWindow = (this.field_3847 - half).coerceAtLeast(1)
			this.field_3841 = (age / fadeWindow.toFloat()).coerceIn(0f, 1f)
		}
	}

	class Factory(private val sprites: class_4002) : class_707<class_2400> {
		override fun method_3090(
			type: class_2400,
			level: class_638,
			x: Double,
			y: Double,
			z: Double,
			vx: Double,
			vy: Double,
			vz: Double
		): class_703 = WitherBloodDropParticle(level, x, y, z, vx, vy, vz, sprites)
	}
}
