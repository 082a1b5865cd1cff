/*
 * Supplies, as a zero-argument function, a newly built entity type whose factory lambda passes the
 * type and level it receives to the SpellTouchEntity constructor.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.entity.spell.SpellTouchEntity

import net.minecraft.class_1299
import net.minecraft.class_1311

internal object HexloveEntitiesSpellTouch : () -> class_1299<SpellTouchEntity> {
    /**
     * Each call builds a new type from the chain, which uses 0.1f for both float settings, 16 and
     * 1 as the integer settings, and "spell_touch" as the id.
     */
    override fun invoke(): class_1299<SpellTouchEntity> =
        class_1299.class_1300.method_5903<SpellTouchEntity>({ type, level -> SpellTouchEntity(type, level) }, class_1311.field_17715)
            .method_17687(0.1f, 0.1f)
            .method_5901()
            .method_27299(16)
            .method_27300(1)
            .method_5905("spell_touch")
}
