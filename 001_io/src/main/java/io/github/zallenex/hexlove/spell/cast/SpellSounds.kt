/*
 * Turns spell events into sounds. Each public method picks a sound event from HexloveSounds by
 * spell form, damage amount, status effect id or donor id, then passes it to emit with a volume
 * and pitch to play at a world position. A lookup that finds no sound returns without playing
 * anything. Modifier signatures are the only delayed case: they go through SpellSchedule after a
 * stagger that grows with the slot index.
 */
package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellForm
import net.minecraft.class_1291
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_7923

object SpellSounds {
    /**
     * The when is an expression over SpellForm, so a new form entry stops it compiling until a
     * cast sound is mapped here and an end sound in playEnd.
     */
    fun playCast(level: class_1937, at: class_243, form: SpellForm, volume: Float = 0.55f, pitch: Float = 1f) {
        val evt = when (form) {
            SpellForm.BOLT -> HexloveSounds.SPELL_FORM_BOLT_CAST
            SpellForm.BEAM -> HexloveSounds.SPELL_FORM_BEAM_CAST
            SpellForm.AURA -> HexloveSounds.SPELL_FORM_AURA_CAST
            SpellForm.TOUCH -> HexloveSounds.SPELL_FORM_TOUCH_CAST
            SpellForm.RAIN -> HexloveSounds.SPELL_FORM_RAIN_CAST
        }.value
        emit(level, at, evt, volume, pitch)
    }

    /**
     * Same shape as playCast but with end sounds and a quieter default volume, 0.45 against 0.55.
     */
    fun playEnd(level: class_1937, at: class_243, form: SpellForm, volume: Float = 0.45f, pitch: Float = 1f) {
        val evt = when (form) {
            SpellForm.BOLT -> HexloveSounds.SPELL_FORM_BOLT_END
            SpellForm.BEAM -> HexloveSounds.SPELL_FORM_BEAM_END
            SpellForm.AURA -> HexloveSounds.SPELL_FORM_AURA_END
            SpellForm.TOUCH -> HexloveSounds.SPELL_FORM_TOUCH_END
            SpellForm.RAIN -> HexloveSounds.SPELL_FORM_RAIN_END
        }.value
        emit(level, at, evt, volume, pitch)
    }

    fun playRainDrop(level: class_1937, at: class_243, volume: Float = 0.20f, pitch: Float = 1f) {
        emit(level, at, HexloveSounds.SPELL_FORM_RAIN_DROP.value, volume, pitch)
    }

    /**
     * The threshold is inclusive: an amount of 5.0 picks the heavy impact and 4.9 the normal one.
     * Pitch is fixed at 1.
     */
    fun playImpact(level: class_1937, at: class_243, amount: Double, volume: Float = 0.55f) {
        val evt = if (amount >= 5.0) HexloveSounds.SPELL_HOOK_IMPACT_HEAVY.value
        else HexloveSounds.SPELL_HOOK_IMPACT.value
        emit(level, at, evt, volume, 1f)
    }

    /**
     * An effect with no mapped sound plays nothing. Pitch rises 0.04 per amplifier level, so
     * amplifier 2 gives 1.08.
     */
    fun playStatus(level: class_1937, at: class_243, effect: class_1291, amplifier: Int = 0, volume: Float = 0.5f) {
        val evt = mapStatus(effect) ?: return
        val pitch = 1f + amplifier * 0.04f
        emit(level, at, evt, volume, pitch)
    }

    fun playIgnite(level: class_1937, at: class_243, volume: Float = 0.5f) =
        emit(level, at, HexloveSounds.SPELL_HOOK_IGNITE.value, volume, 1f)

    fun playFreeze(level: class_1937, at: class_243, volume: Float = 0.5f) =
        emit(level, at, HexloveSounds.SPELL_HOOK_FREEZE.value, volume, 1f)

    fun playBleed(level: class_1937, at: class_243, volume: Float = 0.42f) =
        emit(level, at, HexloveSounds.SPELL_HOOK_BLEED.value, volume, 1f)

    fun playStun(level: class_1937, at: class_243, volume: Float = 0.5f) =
        emit(level, at, HexloveSounds.SPELL_HOOK_STUN.value, volume, 1f)

    fun playWandBurn(level: class_1937, at: class_243, volume: Float = 0.28f) =
        emit(level, at, HexloveSounds.SPELL_UI_WAND_BURN.value, volume, 1f)

    fun playWandNoFuel(level: class_1937, at: class_243, volume: Float = 0.42f) =
        emit(level, at, HexloveSounds.SPELL_UI_WAND_NO_FUEL.value, volume, 1f)

    fun playRegenSelf(level: class_1937, at: class_243, volume: Float = 0.55f) =
        emit(level, at, HexloveSounds.SPELL_HOOK_REGEN_SELF.value, volume, 1f)

    fun playSnifferBreak(level: class_1937, at: class_243, volume: Float = 0.55f) =
        emit(level, at, HexloveSounds.SPELL_HOOK_SNIFFER_BREAK.value, volume, 1f)

    /**
     * Only the path of the donor id is looked up, so ids that share a path but differ in namespace
     * share a sound. A path missing from the map plays nothing.
     */
    fun playCoreSig(level: class_1937, at: class_243, donor: class_2960, volume: Float = 0.55f) {
        val entry = HexloveSounds.SPELL_CORE_BY_DONOR[donor.method_12832()] ?: return
        emit(level, at, entry.value, volume, 1f)
    }

    /**
     * Returns silently when the donor has no modifier sound or the level is not a class_3218. For
     * slot 2 the pitch is 1.06 and the delay is MOD_SIG_STAGGER * 3 = 9, so even slot 0 waits 3.
     * Volume is fixed at 0.32.
     */
    fun playModSig(level: class_1937, at: class_243, donor: class_2960, slot: Int) {
        val entry = HexloveSounds.SPELL_MOD_BY_DONOR[donor.method_12832()] ?: return
        val server = level as? class_3218 ?: return
        val pitch = 1f + slot * 0.03f
        // each modifier slot plays a little later than the previous one
        SpellSchedule.scheduleTask(server, SpellSounds.MOD_SIG_STAGGER * (slot + 1)) { later ->
            emit(later, at, entry.value, 0.32f, pitch)
        }
    }

    /**
     * Matches only the path of the effect's registry id, ignoring its namespace. An id that is
     * missing or not listed yields null. Regeneration reuses the regen-self sound.
     */
    private fun mapStatus(effect: class_1291): class_3414? = when (class_7923.field_41174.method_10221(effect)?.method_12832()) {
        "slowness" -> HexloveSounds.SPELL_HOOK_SLOWNESS.value
        "poison" -> HexloveSounds.SPELL_HOOK_POISON.value
        "wither" -> HexloveSounds.SPELL_HOOK_WITHER.value
        "nausea" -> HexloveSounds.SPELL_HOOK_NAUSEA.value
        "hunger" -> HexloveSounds.SPELL_HOOK_HUNGER.value
        "weakness" -> HexloveSounds.SPELL_HOOK_WEAKNESS.value
        "levitation" -> HexloveSounds.SPELL_HOOK_LEVITATION.value
        "glowing" -> HexloveSounds.SPELL_HOOK_GLOWING.value
        "blindness" -> HexloveSounds.SPELL_HOOK_BLINDNESS.value
        "regeneration" -> HexloveSounds.SPELL_HOOK_REGEN_SELF.value
        "mining_fatigue" -> HexloveSounds.SPELL_HOOK_MINING_FATIGUE.value
        "darkness" -> HexloveSounds.SPELL_HOOK_DARKNESS.value
        else -> null
    }

    /**
     * The only place sound is played. Callers vary only the event, volume and pitch; the source
     * argument is null and the class_3419 category is fixed.
     */
    internal fun emit(level: class_1937, at: class_243, event: class_3414, volume: Float, pitch: Float) {
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, event, class_3419.field_15248, volume, pitch)
    }

    /**
     * The delay unit for modifier signatures, multiplied by slot + 1.
     */
    private const val MOD_SIG_STAGGER = 3
}
