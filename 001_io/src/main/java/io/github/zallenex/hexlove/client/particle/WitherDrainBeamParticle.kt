/*
 * Defines a short beam particle and its Factory, which passes the shared sprite set to each
 * particle; the particle reselects its sprite from that set before every base tick.
 */
package io.github.zallenex.hexlove.client.particle

import net.minecraft.class_2400
import net.minecraft.class_3999
import net.minecraft.class_4002
import net.minecraft.class_4003
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707

/**
 * Full-bright beam particle drawn with the sprite's native colour. Opacity fades out over the
 * second half of its lifetime while the sprite animation advances each tick.
 */
class WitherDrainBeamParticle private constructor(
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
		// Zero gravity and a 1.0 multiplier keep the supplied velocity unchanged for the whole
		// lifetime.
		this.field_3844 = 0.0f
		this.field_28786 = 1.0f
		this.field_3847 = 6 + this.field_3840.method_43048(4)
		this.field_17867 = 0.24f + this.field_3840.method_43057() * 0.06f
		this.field_3862 = false
		this.field_3841 = 1.0f
		this.method_18142(sprites)
	}

	/**
	 * Packs 15 into both light fields, giving 0xF000F0 whatever the surrounding light is.
	 */
	override fun method_3068(partialTick: Float): Int = 15 shl 20 or (15 shl 4)

	override fun method_18122(): class_3999 = class_3999.field_17829

	override fun method_3070() {
		this.method_18142(sprites)
		super.method_3070()
		val half = this.field_3847 / 2
		// With field_3847 = 8, half is 4; at field_3866 = 6 opacity is 2 / 4 = 0.5, dropping to 0
		// at field_3866 = 8.
		if (this.field_3866 > half) {
			val age = this.field_3847 - this.field_3866
			val fade = (this.field_3847 - half).coerceAtLeast(1)
			this.field_3841 = (age / fade.toFloat()).coerceIn(0f, 1f)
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
		): class_703 = WitherDrainBeamParticle(level, x, y, z, vx, vy, vz, sprites)
	}
}
