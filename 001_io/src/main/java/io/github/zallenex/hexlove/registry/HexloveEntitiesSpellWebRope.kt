/*
 * Supplies, as a zero-argument function, a newly built entity type whose factory lambda creates a
 * SpellWebRopeEntity from the type and level it is given.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.entity.spell.SpellWebRopeEntity

import net.minecraft.class_1299
import net.minecraft.class_1311

internal object HexloveEntitiesSpellWebRope : () -> class_1299<SpellWebRopeEntity> {
    /**
     * Nothing is cached, so every invoke runs the chain again, which uses the same values as the
     * touch entity and differs only in its "spell_web_rope" id.
     */
    override fun invoke(): class_1299<SpellWebRopeEntity> =
        class_1299.class_1300.method_5903<SpellWebRopeEntity>({ type, level -> SpellWebRopeEntity(type, level) }, class_1311.field_17715)
            .method_17687(0.1f, 0.1f)
            .method_5901()
            .method_27299(16)
            .method_27300(1)
            .method_5905("spell_web_rope")
}
