/*
 * Supplies, as a zero-argument function, a newly built entity type whose factory lambda creates a
 * SpellWeightEntity from the type and level it is given.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.entity.spell.SpellWeightEntity

import net.minecraft.class_1299
import net.minecraft.class_1311

internal object HexloveEntitiesSpellWeight : () -> class_1299<SpellWeightEntity> {
    /**
     * Nothing is cached, so each invoke runs the chain again, which uses 0.1f for both float
     * settings, 12 and 1 as the integers, and the "spell_weight" id.
     */
    override fun invoke(): class_1299<SpellWeightEntity> =
        class_1299.class_1300.method_5903<SpellWeightEntity>({ type, level -> SpellWeightEntity(type, level) }, class_1311.field_17715)
            .method_17687(0.1f, 0.1f)
            .method_5901()
            .method_27299(12)
            .method_27300(1)
            .method_5905("spell_weight")
}
