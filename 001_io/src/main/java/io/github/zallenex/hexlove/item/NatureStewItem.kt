/*
 * Eating a nature stew runs the base finish first, then on the server applies this item's chimera
 * nature for its configured duration and sends a particle burst at the eater. Whatever the base
 * finish returns is what the player ends up holding.
 */
package io.github.zallenex.hexlove.item

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.nature.ChimeraNature
import io.github.zallenex.hexlove.nature.ChimeraNatures

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1756
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2398
import net.minecraft.class_3218

/**
 * A stew that gives the player who eats it a chimera nature for the configured
 * number of ticks, with a burst of particles in the nature's colours.
 */
class NatureStewItem(
    private val nature: ChimeraNature,
    properties: class_1792.class_1793,
) : class_1756(properties) {

    override fun method_7861(stack: class_1799, level: class_1937, consumer: class_1309): class_1799 {
        // The base behaviour runs on both sides, and its returned stack is handed back unchanged.
        val bowl = super.method_7861(stack, level, consumer)
        if (!level.field_9236 && consumer is class_1657 && level is class_3218) {
            val duration = with(HexloveServerConfig.config.nature) {
                // Serene uses serenityDurationTicks and ferocious uses ferocityDurationTicks, both
                // read from the config on each meal.
                when (nature) {
                    ChimeraNature.SERENE -> serenityDurationTicks
                    ChimeraNature.FEROCIOUS -> ferocityDurationTicks
                }
            }
            ChimeraNatures.apply(consumer, nature, duration)
            burst(level, consumer)
        }
        return bowl
    }

    private fun burst(level: class_3218, player: class_1657) {
        // Each nature has a core colour and an edge colour; the core burst uses more particles and
        // a wider spread than the edge burst.
        val (core, edge) = when (nature) {
            ChimeraNature.SERENE -> 0x8FD46A to 0xD9F7B0
            ChimeraNature.FEROCIOUS -> 0xC93A2C to 0xFFB84D
        }
        val x = player.method_23317()
        // The bursts centre one block above the player's feet, and the third, uncoloured burst
        // sits a further 0.3 higher.
        val y = player.method_23318() + 1.0
        val z = player.method_23321()
        level.method_14199(ConjureParticleOptions(core), x, y, z, 40, 0.5, 0.6, 0.5, 0.06)
        level.method_14199(ConjureParticleOptions(edge), x, y, z, 30, 0.4, 0.5, 0.4, 0.05)
        level.method_14199(class_2398.field_11201, x, y + 0.3, z, 8, 0.6, 0.4, 0.6, 0.0)
    }
}
