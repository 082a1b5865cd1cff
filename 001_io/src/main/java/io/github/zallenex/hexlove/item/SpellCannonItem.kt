package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.client.ClientBridges
import io.github.zallenex.hexlove.soul.LaudanumBank
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.cast.CamelHump
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellSounds
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1839
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * The Spell Cannon — fires its loaded spell. Shift + right-click opens the Spell Ring; a plain
 * right-click fires. A chargeable form casts a charged shot on release after holding; others cast
 * instantly.
 */
class SpellCannonItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = player.method_5998(hand)
        // The cooldown is checked first, so neither the Spell Ring nor a cast happens while it
        // runs.
        if (player.method_7357().method_7904(this)) return class_1271.method_22430(stack)
        // Shift + right-click opens the Spell Ring on the client.
        if (player.method_5715()) {
            if (level.field_9236) ClientBridges.openSpellRing(stack)
            val result = class_1271.method_29237(stack, level.field_9236)
            return result
        }
        val loaded = SpellData.cannonLoaded(stack)
        val spell = Spell.of(loaded)
        if (spell == null) {
            val fail = class_1271.method_22431(stack)
            return fail
        }

        // The server reads discount stacks directly and the client goes through ClientBridges, so
        // both sides compute a debt and can refuse the same cast.
        val stacks = if (player is class_3222) MerchantDiscount.stacks(player) else ClientBridges.merchantStacksOf(player)
        val debt = SpellCast.debtFor(spell.stats().cost, stacks)
        // Not enough payable laudanum for the cast: refuse it.
        if (!player.method_7337() && LaudanumBank.payableDebt(player) < debt) {
            // The no-fuel sound is played only from the server.
            if (!level.field_9236) SpellSounds.playWandNoFuel(level as class_3218, player.method_19538())
            val fail = class_1271.method_22431(stack)
            return fail
        }

        // Chargeable form: hold to charge; the cast fires on release.
        if (spell.chargeable) {
            // Nothing is paid here. The cast on release goes through SpellCast.cast again, which
            // may still fail and play the no-fuel sound.
            player.method_6019(hand)
            val load = class_1271.method_22428(stack)
            return load
        }

        // Instant form: cast right now.
        if (level.field_9236) CamelHump.reset(player)
        if (!level.field_9236) {
            // Instant casts always pass charged = false.
            val fired = SpellCast.cast(level as class_3218, player as class_3222, spell, false)
            if (fired) SpellSounds.playWandBurn(level, player.method_19538())
            else SpellSounds.playWandNoFuel(level, player.method_19538())
            player.method_7357().method_7906(this, 10)
        }
        val instant = class_1271.method_22428(stack)
        return instant
    }

    // Fixed large duration; charge progress is the ticks elapsed from it. The fuel gate happens on
    // use, before the hold starts.
    override fun method_7881(stack: class_1799): Int = 72000

    override fun method_7853(stack: class_1799): class_1839 = class_1839.field_8952

    override fun method_7852(level: class_1937, entity: class_1309, stack: class_1799, remaining: Int) {
        if (!level.field_9236) return
        val player = entity as? class_1657 ?: return
        // Elapsed ticks are counted down from 72000. For example, remaining 71999 gives elapsed 1,
        // which starts the loop once.
        val elapsed = method_7881(stack) - remaining
        // loop the charging sound from the moment the player starts holding
        if (elapsed == 1) ClientBridges.startSpellChargeLoop(player)
        // With no spell loaded, CHARGE_TICKS (20) is used. The lock fires only on the exact tick
        // equal to the threshold.
        val chargeTicks = Spell.of(SpellData.cannonLoaded(stack))?.chargeTicks ?: CHARGE_TICKS
        if (elapsed == chargeTicks) ClientBridges.spellChargeLock(player)
    }

    override fun method_7840(stack: class_1799, level: class_1937, entity: class_1309, timeLeft: Int) {
        // Client: stop the charging loop and reset the lifted view.
        if (level.field_9236 && entity is class_1657) { ClientBridges.stopSpellChargeLoop(entity); CamelHump.reset(entity) }
        // Casting happens only on the server; the client does only the cleanup above.
        if (level.field_9236) return
        val player = entity as? class_3222 ?: return
        val loaded = SpellData.cannonLoaded(stack)
        val spell = Spell.of(loaded) ?: return
        val heldTicks = method_7881(stack) - timeLeft
        // With chargeTicks 20, releasing at timeLeft 71985 means 15 held ticks, an uncharged cast.
        // Releasing at 20 or more held ticks gives a charged cast.
        val charged = heldTicks >= spell.chargeTicks
        val fired = SpellCast.cast(level as class_3218, player, spell, charged)
        if (fired) SpellSounds.playWandBurn(level, player.method_19538())
        else SpellSounds.playWandNoFuel(level, player.method_19538())
        player.method_7357().method_7906(this, COOLDOWN_TICKS)
    }

    // --- hold-to-charge progress bar ----------
    override fun method_31567(stack: class_1799): Boolean = chargeProgressUnit(stack) > 0f
    /**
     * Progress is scaled to 13 bar steps. For example, half charge gives round(6.5) = 7.
     */
    override fun method_31569(stack: class_1799): Int = Math.round(13f * chargeProgressUnit(stack).coerceIn(0f, 1f))
    // Ready colour once fully charged, charging colour before that.
    override fun method_31571(stack: class_1799): Int =
        if (chargeProgressUnit(stack) >= 1f) READY_COLOUR else CHARGING_COLOUR

    /**
     * 0..1 progress of the hold-to-charge toward full charge, or 0 when not actively charging (not
     * the used stack / no active use / no loaded spell / the loaded spell isn't chargeable). Only
     * meaningful on the client.
     */
    private fun chargeProgressUnit(stack: class_1799): Float {
        val holder = findHolder(stack) ?: return 0f
        // This is an identity check, so a different stack with equal contents shows no bar.
        if (!holder.method_6115() || holder.method_6030() !== stack) return 0f
        val spell = Spell.of(SpellData.cannonLoaded(stack)) ?: return 0f
        if (!spell.chargeable) return 0f
        val elapsed = method_7881(stack) - holder.method_6014()
        // coerceAtLeast(1) avoids dividing by zero when chargeTicks is 0.
        return (elapsed.toFloat() / spell.chargeTicks.coerceAtLeast(1)).coerceIn(0f, 1f)
    }

    /** The player currently charging with [stack], looked up through ClientBridges. */
    private fun findHolder(stack: class_1799): class_1657? =
        ClientBridges.chargingHolderOf(stack)

    override fun method_7851(
        stack: class_1799,
        level: class_1937?,
        tooltip: MutableList<class_2561>,
        flag: class_1836
    ) {
        val loaded = SpellData.cannonLoaded(stack)
        val spell = Spell.of(loaded)
        if (spell == null) {
            tooltip.add(class_2561.method_43471("item.hexlove.spell_cannon.empty").method_27692(class_124.field_1063))
        } else {
            val form = class_2561.method_43471("spell.hexlove.form.${spell.form.id}")
            tooltip.add(class_2561.method_43469("item.hexlove.spell_cannon.loaded", form).method_27692(class_124.field_1076))
        }
        tooltip.add(class_2561.method_43471("item.hexlove.spell_cannon.hint").method_27692(class_124.field_1063))
        super.method_7851(stack, level, tooltip, flag)
    }

    companion object {
        const val COOLDOWN_TICKS = 10
        const val CHARGE_TICKS = 20

        private const val CHARGING_COLOUR = 0xE47AB8

        private const val READY_COLOUR = 0xF7E58A
    }
}
