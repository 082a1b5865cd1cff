package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.compat.AccessoryInfuserAccess
import io.github.zallenex.hexlove.item.InfuserData
import io.github.zallenex.hexlove.item.InfuserItem
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveRegistrar
import io.github.zallenex.hexlove.registry.HexloveSounds
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_3414
import net.minecraft.class_3419

/**
 * Pays spell costs out of a player's infusers and loose Laudanum.
 *
 * Payment order: the worn infuser and then the carried ones (highest tier
 * first) are drained, then any *loose* Laudanum in the inventory is eaten, and
 * whatever that overpays is stored back in the flasks. Amounts are in
 * permille; one loose vial is worth one [UNIT]. All of this runs server-side;
 * sounds are only played there.
 */
object LaudanumBank {

    /** Permille worth of one loose Laudanum. */
    const val UNIT = 1000

    /**
     * True when the infusers or loose Laudanum could settle at least one permille of debt.
     */
    fun hasAny(player: class_1657): Boolean = payableDebt(player) > 0

    /**
     * How much debt the player can settle *right now*, priced at the tiers
     * they hold, plus the loose Laudanum they carry.
     */
    fun payableDebt(player: class_1657): Int {
        // Summed as Long so that many full infusers plus large stacks cannot overflow before the
        // clamp below.
        var total = 0L
        for (stack in infusers(player)) {
            val tier = InfuserData.tierOf(stack) ?: continue
            // A flask's permille counts at what its tier says it clears, not at its raw amount.
            // Stacks without a tier add nothing.
            total += tier.clearedBy(InfuserData.totalPermille(stack))
        }
        total += looseUnits(player).toLong() * UNIT
        return total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * The infuser to show the caster: the first one holding Laudanum, else the
     * first one at all, else an empty stack.
     */
    fun displayInfuser(player: class_1657): class_1799 {
        val all = infusers(player)

        return all.firstOrNull { InfuserData.totalPermille(it) > 0 }
            ?: all.firstOrNull()
            ?: class_1799.field_8037
    }

    /**
     * Charges [debt] to the player. Returns true if it was paid, false if the
     * player could not afford it.
     *
     * When [announce] is set, the draw, discount and empty sounds are played
     * here, where the flasks are actually changed.
     */
    fun spend(player: class_1657, debt: Int, announce: Boolean = true): Boolean {
        // Zero or negative debt counts as paid and touches no stack.
        if (debt <= 0) return true
        // Checked up front so that a spend the player cannot cover leaves every flask and vial
        // untouched.
        if (payableDebt(player) < debt) return false

        var remaining = debt
        val infusers = infusers(player)

        var discounted = false
        var emptied = false

        for (stack in infusers) {
            if (remaining <= 0) break
            val before = InfuserData.totalPermille(stack)
            if (before <= 0) continue

            val cleared = drain(stack, remaining)
            if (cleared <= 0) continue
            remaining -= cleared

            // The flags are collected across all infusers and sounded once at the end.
            if (InfuserData.tierOf(stack)?.discounted == true) discounted = true
            if (InfuserData.totalPermille(stack) == 0) emptied = true
        }

        if (remaining > 0) {
            // Rounds up so that the vials cover the rest. Owing 1500 permille takes 2 vials and
            // leaves 500 over.
            val units = ceilDiv(remaining, UNIT)
            val taken = takeLoose(player, units)
            // payableDebt said this clears, so coming up short here means the
            // inventory changed between the check and the spend.
            if (taken < units) return false

            // Loose Laudanum is integer-only, so eating it can overpay what is
            // owed. The surplus goes back into the flasks.
            val overflow = taken * UNIT - remaining
            remaining = 0
            // Any surplus that no flask has room for is not kept.
            if (overflow > 0) storeOverflow(infusers, overflow)
        }

        // Refill the flasks from their reserves after spending.
        var drawn = 0
        // Totals what the refill drew so that the draw sound can depend on its size.
        for (stack in infusers) drawn += InfuserData.topUp(stack)

        // Flags the inventory as changed, since the stacks above were edited in place.
        player.method_31548().method_5431()

        if (announce) {
            // The draw sound only plays for a large refill.
            if (drawn >= 9_000) play(player, HexloveSounds.INFUSER_DRAW, 0.34f)
            if (discounted) play(player, HexloveSounds.INFUSER_PULSE, 0.26f)
            if (emptied) play(player, HexloveSounds.INFUSER_DRY, 0.45f)
        }

        return remaining <= 0
    }

    /**
     * Refills an infuser, playing the draw sound if anything was drawn.
     */
    fun topUpAudibly(player: class_1657, infuser: class_1799) {
        if (InfuserData.topUp(infuser) <= 0) return
        play(player, HexloveSounds.INFUSER_DRAW, 0.42f)
    }

    /**
     * Plays a sound at the player's position. Only the server plays it, so it
     * is not heard twice.
     */
    private fun play(player: class_1657, event: HexloveRegistrar<class_3414>.Entry<out class_3414>, volume: Float) {
        val level = player.method_37908()
        if (level.field_9236) return

        level.method_43128(null as class_1657?, player.method_23317(), player.method_23318(), player.method_23321(), event.value, class_3419.field_15248, volume, 1.0f)
    }

    /**
     * Burns up to [units] worth of Laudanum: flasks first, then the infusers'
     * reserve contents, then loose Laudanum. The flasks are topped back up
     * afterwards.
     */
    fun burnUpTo(player: class_1657, units: Int) {
        val infusers = infusers(player)
        // Flask permille is burned raw here, without the tier pricing that drain applies.
        var permille = units * UNIT

        for (stack in infusers) {
            if (permille <= 0) break
            val flask = InfuserData.flask(stack)
            val take = minOf(flask, permille)
            if (take > 0) {
                InfuserData.setFlask(stack, flask - take)
                permille -= take
            }
            // Reserve items burn only whole, so part of permille can survive this step.
            permille -= burnReserve(stack, permille)
        }

        // Loose vials are taken only in whole units, so a remainder under UNIT is left unburned.
        if (permille >= UNIT) {
            val wholeUnits = permille / UNIT
            permille -= takeLoose(player, wholeUnits) * UNIT
        }

        // Topped up only after burning, so contents refilled here are not burned in the same call.
        for (stack in infusers) InfuserData.topUp(stack)
        player.method_31548().method_5431()
    }

    /**
     * Every infuser the player has: the worn one first, then the carried ones,
     * highest tier first.
     */
    private fun infusers(player: class_1657): List<class_1799> {
        val worn = AccessoryInfuserAccess.wornInfuser(player)
        val out = ArrayList<class_1799>(4)
        if (InfuserData.isInfuser(worn)) out.add(worn)
        val carried = ArrayList<class_1799>(4)
        val inventory = player.method_31548()
        for (i in 0 until inventory.method_5439()) {
            val stack = inventory.method_5438(i)
            // The identity check keeps the worn stack from being listed twice if it also sits in
            // the inventory.
            if (stack === worn) continue
            if (InfuserData.isInfuser(stack)) carried.add(stack)
        }
        // The sort is stable, so infusers of the same tier keep inventory order. The cast relies
        // on isInfuser accepting only InfuserItem stacks.
        carried.sortByDescending { (it.method_7909() as InfuserItem).tier.ordinal }
        out.addAll(carried)
        return out
    }

    /**
     * Clears up to [debt] from one infuser at its tier's price, refilling the
     * flask from reserve whenever it runs dry. Returns how much debt was
     * cleared.
     */
    private fun drain(stack: class_1799, debt: Int): Int {
        val tier = InfuserData.tierOf(stack) ?: return 0
        var cleared = 0
        var left = debt

        while (left > 0) {
            var flask = InfuserData.flask(stack)

            // A dry flask is refilled from reserve. If nothing comes in, this infuser is done.
            if (flask == 0) {
                if (InfuserData.topUp(stack) == 0) break
                flask = InfuserData.flask(stack)
                if (flask == 0) break
            }

            // Draws only what the remaining debt needs at this tier's price, capped by what the
            // flask holds.
            val draw = minOf(flask, tier.drawFor(left))
            val done = minOf(left, tier.clearedBy(draw))
            // Stops when rounding leaves nothing to draw or clear, which would otherwise loop
            // forever.
            if (draw <= 0 || done <= 0) break

            InfuserData.setFlask(stack, flask - draw)
            cleared += done
            left -= done
        }

        return cleared
    }

    /** Credits [permille] of unspent power back into the flasks, in infuser order. */
    private fun storeOverflow(infusers: List<class_1799>, permille: Int) {
        var left = permille
        for (stack in infusers) {
            if (left <= 0) break
            val tier = InfuserData.tierOf(stack) ?: continue
            val flask = InfuserData.flask(stack)
            // Overflow never lifts a flask past its tier's capacity.
            val room = tier.capacity - flask
            if (room <= 0) continue
            val put = minOf(room, left)
            InfuserData.setFlask(stack, flask + put)
            left -= put
        }
    }

    /**
     * Consumes whole reserve items from an infuser worth at most [permille]
     * in total, returning how much was burned.
     */
    private fun burnReserve(stack: class_1799, permille: Int): Int {
        if (permille <= 0) return 0
        val contents = InfuserData.contents(stack)
        var left = permille
        var changed = false

        for (i in contents.indices) {
            val slot = contents[i]
            if (slot.method_7960()) continue
            val value = InfuserData.valueOf(slot)
            if (value <= 0) continue
            // Burns items one at a time while a whole one still fits. With 1500 left and items
            // worth 1000, one is burned and 500 stays.
            while (left >= value && !slot.method_7960()) {
                slot.method_7934(1)
                left -= value
                changed = true
            }
            // Used-up slots are replaced with the empty stack before the contents are written
            // back.
            if (slot.method_7960()) contents[i] = class_1799.field_8037
        }

        // Written back only when something was consumed.
        if (changed) InfuserData.writeContents(stack, contents)
        return permille - left
    }

    /** How many loose laudanum vials the player carries. */
    private fun looseUnits(player: class_1657): Int {
        val laudanum = HexloveItems.LAUDANUM.value
        var total = 0
        val inventory = player.method_31548()
        for (i in 0 until inventory.method_5439()) {
            val stack = inventory.method_5438(i)
            if (!stack.method_31574(laudanum)) continue
            total += stack.method_7947()
        }
        return total
    }

    /** Removes up to [units] loose vials, returning how many were actually taken. */
    private fun takeLoose(player: class_1657, units: Int): Int {
        if (units <= 0) return 0
        val laudanum = HexloveItems.LAUDANUM.value
        var remaining = units
        val inventory = player.method_31548()
        for (i in 0 until inventory.method_5439()) {
            if (remaining <= 0) break
            val stack = inventory.method_5438(i)
            if (!stack.method_31574(laudanum)) continue
            val from = minOf(remaining, stack.method_7947())
            stack.method_7934(from)
            // Emptied slots are reset to the shared empty stack.
            if (stack.method_7960()) inventory.method_5447(i, class_1799.field_8037)
            remaining -= from
        }
        // This can be less than units when the inventory holds fewer vials.
        return units - remaining
    }

    /**
     * Ceiling division for positive values, so ceilDiv(1500, 1000) is 2.
     */
    private fun ceilDiv(value: Int, divisor: Int) = (value + divisor - 1) / divisor
}
