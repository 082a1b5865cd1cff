/*
 * Pairs each area kind with a colour and a per-victim callback; SpellAreaEntity.areaTick invokes
 * the callback on every living thing in range each hit tick. Ordinals are synced and saved, so
 * reordering entries changes what existing zones load as.
 */
package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_1294
import net.minecraft.class_1309

/** Spell area kinds, each with its default colour and the effect applied to entities inside the area. */
enum class AreaKind(val defaultColour: Int, val apply: (class_1309, SpellAreaEntity, SpellCtx?) -> Unit) {

    PIG_MUD(0x6B4A2F, { v, _, _ -> SpellImpact.effect(v, class_1294.field_5909, 40, 2) }),
    SHEEP_WOOL(0xF2EFE6, ::applySheepWool),
    CREEPER_BLAST(0x2E7D32, ::applyCreeperBlast),
    GHAST_CRATER(0xFF7A3A, { v, _, _ -> v.method_5639(5) }),
    WITCH_LINGER(0x7A3AFF, { v, _, _ -> SpellImpact.effect(v, class_1294.field_5921, 1, 0); SpellImpact.effect(v, class_1294.field_5901, 100, 0) }),
    /**
     * Empty: when drops are set, rain clouds spawn bolts in rainTick instead of using this.
     */
    RAIN_CLOUD(0x8FB4FF, { _, _, _ -> }),
    MOOSHROOM_ZONE(0xC81E1E, { v, _, _ -> SpellImpact.effect(v, class_1294.field_5899, 60, 0); SpellImpact.effect(v, class_1294.field_5911, 60, 0) }),
    ELDER_BEAM(0x445E77, ::applyElderBeam),
    EVOKER_FANG(0xE6DDC4, ::applyEvokerFang),
    SQUID_INK(0x0A0F1C, { v, _, _ -> SpellImpact.effect(v, class_1294.field_5919, 60, 0) }),
    /**
     * Empty: quicksand runs in quicksandTick, which returns before areaTick.
     */
    QUICKSAND(0x9C7B45, { _, _, _ -> });
}
