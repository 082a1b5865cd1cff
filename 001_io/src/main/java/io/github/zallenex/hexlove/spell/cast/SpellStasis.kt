/*
 * Holds a spell in a placed stasis entity and later releases it as an ordinary cast. freeze builds
 * the entity with the spell, caster, muzzle, aim and both colours, spawns it and plays a strain
 * sound. thaw finds the caster in the server's player list and picks an aim point. It then
 * discards the entity and passes everything to SpellCast.launchNow, starting from the entity's
 * position. thawAllOf finds a caster's nearby stasis entities and thaws each one.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellStats
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419

object SpellStasis {

    fun freeze(
        level: class_3218,
        caster: class_3222,
        spell: Spell,
        charged: Boolean,
        merchantStacks: Int,
        muzzle: class_243,
        aim: class_243,
        frozenRiderSpeed: Double = Double.NaN
    ) {

        val entity = SpellStasisEntity(HexloveEntities.SPELL_STASIS.value as class_1299<SpellStasisEntity>, level)
        val coreColour = SpellFx.coreColourOf(spell)
        val shellColour = SpellFx.colourOf(spell)
        entity.initFreeze(
            spell = spell,
            caster = caster,
            muzzle = muzzle,
            aim = aim,
            merchantStacks = merchantStacks,
            charged = charged,
            coreColour = coreColour,
            shellColour = shellColour,
            frozenRiderSpeed = frozenRiderSpeed
        )
        level.method_8649(entity)
        level.method_43128(
            null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
            HexloveSounds.CRYSTALLIZED_AFFECTION_STRAIN.value,
            class_3419.field_15248, 0.85f, 1.45f
        )
    }

    fun thaw(entity: SpellStasisEntity, triggerer: class_1309?) {
        // A dead or already discarded stasis does nothing, so thawing the same entity twice
        // launches only once.
        if (!entity.method_5805()) return
        val level = entity.method_37908() as? class_3218 ?: return

        val caster = entity.casterUuid
            ?.let { level.method_8503().method_3760().method_14602(it) }

        val spell = entity.spell()
        // If the caster is offline or the spell cannot be read, the stasis is removed without
        // launching.
        if (caster == null || spell == null) {
            entity.method_31472()
            return
        }

        val launchOrigin = entity.method_19538()
        val rawDir = entity.aim.method_1020(entity.muzzle)
        // The direction runs from muzzle to aim and is normalized. A near-zero vector falls back
        // to +Z so the aim point stays defined.
        val originalDir = if (rawDir.method_1027() > 1.0E-6) rawDir.method_1029() else class_243(0.0, 0.0, 1.0)
        val stats = spell.stats()
        // Example: a range of 2.5 becomes 4, so a non-touch thaw aims at the position plus 4
        // blocks along that direction.
        val range = stats.range.coerceAtLeast(4.0)
        // Touch spells aim at the closest non-player mob near the stasis. If none is found, they
        // fall back to the straight aim.
        val aim = if (entity.form == SpellForm.TOUCH) {
            nearestEnemyPoint(entity, caster, stats) ?: launchOrigin.method_1019(originalDir.method_1021(range))
        } else {
            launchOrigin.method_1019(originalDir.method_1021(range))
        }

        level.method_43128(
            null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
            HexloveSounds.CRYSTALLIZED_AFFECTION_BURST.value,
            class_3419.field_15248, 0.7f, 1.6f
        )

        // The entity is discarded before launching, so it is already gone when the new cast runs.
        entity.method_31472()

        val charged = entity.chargedAtFreeze
        SpellCast.launchNow(
            level,
            caster,
            spell,
            charged,
            launchOrigin,
            aim,
            entity.merchantStacks,
            launchOrigin,
            launchOrigin,
            true,
            entity.frozenRiderSpeed,
            stats,
        )
    }

    private fun nearestEnemyPoint(entity: SpellStasisEntity, caster: class_1657, stats: SpellStats): class_243? {
        // Example: width 1 gives a reach of 4. The box is then 8 wide on each axis, or 4 each way,
        // because the sizes passed are full extents.
        val reach = (stats.width * 3.0)
            .coerceAtLeast(4.0)
        val scan = class_238.method_30048(entity.method_19538(), reach * 2, reach * 2, reach * 2)
        val victim = entity.method_37908().method_8390(class_1309::class.java, scan) { e ->
            e !== caster && e.method_5805() && e !is class_1657
        }.minByOrNull { it.method_19538().method_1025(entity.method_19538()) } ?: return null
        // Aims at the victim's mid-height rather than at its feet.
        return victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
    }

    fun thawAllOf(caster: class_3222) {
        val level = caster.method_51469()
        // Only stasis entities within 256 blocks of the caster on each axis are found, and each is
        // thawed with no triggerer.
        val box = class_238.method_30048(caster.method_19538(), 512.0, 512.0, 512.0)
        level.method_8390(SpellStasisEntity::class.java, box) {
            it.casterUuid == caster.method_5667()
        }.forEach { thaw(it, null) }
    }
}
