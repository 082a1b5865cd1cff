/*
 * Builds a ThreadProfile for a mob by turning its max health and attack damage into a strength
 * score between 1.0 and 6.0. That score then picks a grid size, a wave count and a touch shape.
 * defaultForDonor prefers the donor type's default attributes and description id. It falls back to
 * the live body's stats when the donor id is unregistered or has no max-health attribute. Profiles
 * built here always start with no desires and no habits.
 */
package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.Desire

import kotlin.math.min

import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_2960
import net.minecraft.class_5134
import net.minecraft.class_5135
import net.minecraft.class_7923

data class ThreadProfile(
    val gridSize: Int,
    val touchShape: TouchShape,
    val waves: Int,
    val desires: Set<Desire>,
    val habits: List<Habit>,
) {
    companion object {

        const val MIN_SUPPORTED_GRID = 3
        const val MIN_GRID = MIN_SUPPORTED_GRID
        const val MAX_GRID = 7
        const val MIN_WAVES = 4
        const val MAX_WAVES = 8

        private val EASY_SHAPES = listOf(TouchShape.CROSS, TouchShape.DIAGONAL, TouchShape.SQUARE)

        private val STANDARD_SHAPES = listOf(
            TouchShape.CROSS,
            TouchShape.DIAGONAL,
            TouchShape.SQUARE,
            TouchShape.CROSS_PLUS_ONE,
            TouchShape.KNIGHT,
        )

        fun defaultFor(mob: class_1308): ThreadProfile =
            fromStrength(mob.method_5864().method_5882(), strengthFactor(mob))

        fun defaultForDonor(donorId: class_2960, body: class_1308): ThreadProfile {
            val type: class_1299<*>? = class_7923.field_41177.method_17966(donorId).orElse(null)
            // typeStrengthFactor returns null when the type has no default attribute set or no
            // max-health entry, which moves the score over to the body.
            val strength = type?.let(::typeStrengthFactor) ?: strengthFactor(body)
            val descriptionId = type?.method_5882() ?: body.method_5864().method_5882()
            return fromStrength(descriptionId, strength)
        }

        private fun fromStrength(descriptionId: String, strength: Double): ThreadProfile {
            // Example: strength 1.65 falls in the second band, giving grid 4, and strength 6.0
            // reaches MAX_GRID 7.
            val grid = when {
                strength < 1.6 -> MIN_GRID
                strength < 2.5 -> MIN_GRID + 1
                strength < 3.5 -> MIN_GRID + 2
                strength < 4.75 -> MIN_GRID + 3
                else -> MAX_GRID
            }
            // Strength is truncated before it is added: 1.65 gives 5 waves, while 6.0 gives 10,
            // which is clamped to MAX_WAVES 8.
            val waves = (MIN_WAVES + strength.toInt()).coerceIn(MIN_WAVES, MAX_WAVES)
            val shape = touchShapeFrom(descriptionId, strength)
            return ThreadProfile(grid, shape, waves, emptySet(), emptyList())
        }

        private fun typeStrengthFactor(type: class_1299<*>): Double? {
            @Suppress("UNCHECKED_CAST")
            val living = type as class_1299<out class_1309>
            if (!class_5135.method_26875(living)) return null
            val supplier = class_5135.method_26873(living)
            if (!supplier.method_27310(class_5134.field_23716)) return null
            val maxHealth = supplier.method_26862(class_5134.field_23716)
            val attackDamage = if (supplier.method_27310(class_5134.field_23721)) {
                supplier.method_26862(class_5134.field_23721)
            } else 0.0
            // Uses the same formula as strengthFactor, and a missing attack entry counts as 0.
            return min(6.0, (1.0 + (maxHealth + attackDamage * 2.0) / 40.0).coerceAtLeast(1.0))
        }

        fun strengthFactor(mob: class_1308): Double {
            val maxHealth = mob.method_6063().toDouble()
            val attackDamage = mob.method_5996(class_5134.field_23721)?.method_6194() ?: 0.0
            // Attack counts double: health 20 and attack 3 give 1 + 26/40 = 1.65, floored at 1.0
            // and capped at 6.0.
            val raw = 1.0 + (maxHealth + attackDamage * 2.0) / 40.0
            return min(6.0, raw.coerceAtLeast(1.0))
        }

        private fun touchShapeFrom(id: String, strength: Double): TouchShape {
            // Weaker mobs draw from smaller shape pools, and a score of 3.25 or more draws from
            // every TouchShape entry.
            val library = when {
                strength < 2.0 -> EASY_SHAPES
                strength < 3.25 -> STANDARD_SHAPES
                else -> TouchShape.entries
            }
            // The hash is taken as unsigned so the same id always picks the same shape.
            return library[id.hashCode().toUInt().toLong().mod(library.size.toLong()).toInt()]
        }
    }
}
