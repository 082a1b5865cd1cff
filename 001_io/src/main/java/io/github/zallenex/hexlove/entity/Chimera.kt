package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.charm.ChimeraFactory

import net.minecraft.class_1296
import net.minecraft.class_1299
import net.minecraft.class_1429
import net.minecraft.class_1937
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_5134
import net.minecraft.class_5819
import net.minecraft.class_7923

/**
 * The child of two animals of different kinds. It remembers both parents' types and takes its
 * size and health from theirs, blended and jittered within the server's caps.
 */
class Chimera(type: class_1299<out Chimera>, level: class_1937) : class_1429(type, level) {

    /** The first parent's entity type id, empty until the chimera is bred. */
    val parentA: String get() = field_6011.method_12789(PARENT_A)

    /** The second parent's entity type id, empty until the chimera is bred. */
    val parentB: String get() = field_6011.method_12789(PARENT_B)

    /** Height in blocks: the parents' mean height, jittered and capped. */
    val size: Float get() = field_6011.method_12789(SIZE)

    override fun method_5693() {
        super.method_5693()
        field_6011.method_12784(PARENT_A, "")
        field_6011.method_12784(PARENT_B, "")
        field_6011.method_12784(SIZE, DEFAULT_SIZE)
    }

    /**
     * Takes the parents' types, and their mean height and maximum health, each scaled by up to
     * ±[sizeNoise] / ±[healthNoise] and clamped to [maxSize] / [maxHealth].
     */
    fun initializeFromParents(
        a: class_1429, b: class_1429,
        maxSize: Double, maxHealth: Double, sizeNoise: Double, healthNoise: Double,
        random: class_5819,
    ) {
        field_6011.method_12778(PARENT_A, class_7923.field_41177.method_10221(a.method_5864()).toString())
        field_6011.method_12778(PARENT_B, class_7923.field_41177.method_10221(b.method_5864()).toString())
        val height = ChimeraFactory.blend(a.method_17682().toDouble(), b.method_17682().toDouble(), maxSize)
        field_6011.method_12778(SIZE, jitter(height, sizeNoise, random).coerceIn(0.001, maxSize.coerceAtLeast(0.001)).toFloat())
        val health = ChimeraFactory.blend(a.method_6063().toDouble(), b.method_6063().toDouble(), maxHealth)
        method_5996(class_5134.field_23716)?.method_6192(jitter(health, healthNoise, random).coerceIn(1.0, maxHealth.coerceAtLeast(1.0)))
    }

    /** Two chimeras bred the common way have a chimera of their own type, with the defaults until bred from two kinds. */
    override fun method_5613(level: class_3218, partner: class_1296): class_1296? = method_5864().method_5883(level) as Chimera?

    private fun jitter(value: Double, noise: Double, random: class_5819): Double =
        value * (1.0 + (random.method_43058() * 2.0 - 1.0) * noise)

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        tag.method_10582("ParentA", parentA)
        tag.method_10582("ParentB", parentB)
        tag.method_10548("Size", size)
        tag.method_10549("MaxHealth", method_6063().toDouble())
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        field_6011.method_12778(PARENT_A, tag.method_10558("ParentA"))
        field_6011.method_12778(PARENT_B, tag.method_10558("ParentB"))
        if (tag.method_10545("Size")) field_6011.method_12778(SIZE, tag.method_10583("Size"))
        if (tag.method_10545("MaxHealth")) method_5996(class_5134.field_23716)?.method_6192(tag.method_10574("MaxHealth"))
    }

    private companion object {
        const val DEFAULT_SIZE = 1.4f
        val PARENT_A: class_2940<String> = class_2945.method_12791(Chimera::class.java, class_2943.field_13326)
        val PARENT_B: class_2940<String> = class_2945.method_12791(Chimera::class.java, class_2943.field_13326)
        val SIZE: class_2940<Float> = class_2945.method_12791(Chimera::class.java, class_2943.field_13320)
    }
}
