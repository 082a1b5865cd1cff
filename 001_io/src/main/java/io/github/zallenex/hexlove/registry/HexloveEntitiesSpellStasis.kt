/*
 * Supplies, as a zero-argument function, a newly built entity type whose factory lambda creates a
 * SpellStasisEntity from the type and level it is given.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity

import net.minecraft.class_1299
import net.minecraft.class_1311

internal object HexloveEntitiesSpellStasis : () -> class_1299<SpellStasisEntity> {
    /**
     * Nothing is cached, so each call to invoke runs the builder chain again, using 0.4f for both
     * float settings and ending with the "spell_stasis" id.
     */
    override fun invoke(): class_1299<SpellStasisEntity> =
        class_1299.class_1300.method_5903<SpellStasisEntity>({ type, level -> SpellStasisEntity(type, level) }, class_1311.field_17715)
            .method_17687(0.4f, 0.4f)
            .method_5901()
            .method_27299(12)
            .method_27300(1)
            .method_5905("spell_stasis")
}
