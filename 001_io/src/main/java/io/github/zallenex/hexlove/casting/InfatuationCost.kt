package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment

import io.github.zallenex.hexlove.registry.HexloveBlocks

import net.minecraft.class_2338

/**
 * The "romantic setting" discount: a love spell cast within [RADIUS] blocks of an Infatuation
 * Candle costs half. The callers grant `romantic_setting` whenever the cost came out lower.
 */
object InfatuationCost {
    /** How far, in blocks along each axis, a candle's light reaches. */
    private const val RADIUS = 5

    /** [cost], halved when the caster stands near an Infatuation Candle; a cast without a caster pays in full. */
    fun discount(env: CastingEnvironment, cost: Long): Long {
        val caster = env.castingEntity ?: return cost
        if (cost <= 0) return cost
        val centre = caster.method_24515()
        val candle = HexloveBlocks.INFATUATION_CANDLE.value
        val romantic = class_2338.method_10097(centre.method_10069(-RADIUS, -RADIUS, -RADIUS), centre.method_10069(RADIUS, RADIUS, RADIUS))
            .any { env.world.method_8320(it).method_27852(candle) }
        return if (romantic) cost / 2 else cost
    }
}
