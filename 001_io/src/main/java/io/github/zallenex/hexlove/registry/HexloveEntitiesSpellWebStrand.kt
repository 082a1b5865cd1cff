/*
 * Supplies, as a zero-argument function, a newly built entity type whose factory lambda passes the
 * type and level it receives to the SpellWebStrandEntity constructor.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.entity.spell.SpellWebStrandEntity

import net.minecraft.class_1299
import net.minecraft.class_1311

internal object HexloveEntitiesSpellWebStrand : () -> class_1299<SpellWebStrandEntity> {
    /**
     * Each call builds a new type, and the chain uses 64 and 2 as its integer settings, the
     * largest values among these spell entities, which use 12 or 16 and 1 elsewhere.
     */
    override fun invoke(): class_1299<SpellWebStrandEntity> =
        class_1299.class_1300.method_5903<SpellWebStrandEntity>({ type, level -> SpellWebStrandEntity(type, level) }, class_1311.field_17715)
            .method_17687(0.1f, 0.1f)
            .method_5901()
            .method_27299(64)
            .method_27300(2)
            .method_5905("spell_web_strand")
}
