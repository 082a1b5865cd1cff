package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellPacify

import net.minecraft.class_1282
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_2398
import net.minecraft.class_3218

private const val SHEEP_WOOL_PACIFY_TICKS = 60

internal fun applySheepWool(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    SpellPacify.apply(v, SHEEP_WOOL_PACIFY_TICKS)
    v.method_6092(class_1293(class_1294.field_5919, 60, 0, false, false, true))
    // The pacify and effect above still run when the level is not a class_3218; only the particles
    // are skipped.
    val level = area.method_37908() as? class_3218 ?: return
    level.method_14199(class_2398.field_11204, v.method_23317(), v.method_23320() + 0.3, v.method_23321(), 2, v.method_17681() * 0.35, 0.1, v.method_17681() * 0.35, 0.0)
}


// Magic damage attributed to the casting player, or plain magic damage when there is none.
private fun areaMagicSource(area: SpellAreaEntity, level: class_3218): class_1282 =
    area.casterPlayer()?.let { level.method_48963().method_48815(area, it) } ?: level.method_48963().method_48831()

internal fun applyCreeperBlast(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    val level = area.method_37908() as? class_3218 ?: return
    // Falls back to basePotency when there is no context or the context has no damage.
    val potency = c?.damage ?: area.basePotency
    // One is added to any bonus, so stats knockback 0.5 gives 1.5, passed on as 0.75.
    val knockback = (c?.stats?.knockback ?: 0.0) + 1.0
    v.method_5643(areaMagicSource(area, level), potency.toFloat())
    val dir = v.method_19538().method_1020(area.method_19538()).method_1029()
    v.method_6005(knockback * 0.5, -dir.field_1352, -dir.field_1350)
}

internal fun applyElderBeam(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    val level = area.method_37908() as? class_3218 ?: return
    // Reads stats potency rather than damage, then halves it: potency 8 deals 4.
    val potency = c?.stats?.potency ?: area.basePotency
    v.method_5643(areaMagicSource(area, level), (potency * 0.5).toFloat())
    SpellImpact.effect(v, class_1294.field_5901, 20, 2)
}

internal fun applyEvokerFang(v: class_1309, area: SpellAreaEntity, c: SpellCtx?) {
    // Nothing is applied once fangStruck is set; this function never sets it.
    if (area.fangStruck) return
    val level = area.method_37908() as? class_3218 ?: return
    val potency = c?.damage ?: area.basePotency
    // Floored at 1.0, so zero or negative potency still deals 1.
    v.method_5643(areaMagicSource(area, level), potency.coerceAtLeast(1.0).toFloat())
}
