package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.compat.AccessoryInfuserAccess
import io.github.zallenex.hexlove.item.InfuserData
import io.github.zallenex.hexlove.item.InfuserItem
import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveRegistrar
import io.github.zallenex.hexlove.registry.HexloveSounds
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_3414
import net.minecraft.class_3419

/**
 * The unified laudanum store: the worn infuser, every carried infuser and the
 * loose laudanum vials in the inventory count as one pool. Amounts are in
 * permille; one loose vial is worth one [UNIT].
 *
 * A debt is cleared across the pool in a fixed order — the worn infuser first,
 * then carried infusers strongest-first (see [infusers]), then loose vials in
 * whole units. All of this runs server-side; sounds are only played there.
 */
object LaudanumBank {

  /** One whole unit, in permille — the worth of one loose vial. */
  const val UNIT: Int = 1000

  /** Whether the pool holds any laudanum at all. */
  fun hasAny(player: class_1657): Boolean = payableDebt(player) > 0

  /**
   * How much debt the whole pool can clear in one pass: each infuser's charge
   * as its tier clears it, plus every loose vial at [UNIT]. Capped at
   * [Int.MAX_VALUE].
   */
  fun payableDebt(player: class_1657): Int {
    // Summed as a Long so many infusers plus a large vial count cannot overflow before the cap
    // below.
    var total = 0L
    for (stack in infusers(player)) {
      val tier = InfuserData.tierOf(stack) ?: continue
      total += tier.clearedBy(InfuserData.totalPermille(stack))
    }
    // Each loose vial is worth one whole unit, so 12 vials add 12000.
    total += looseUnits(player).toLong() * UNIT
    return total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
  }

  /**
   * The infuser to show for the pool: the first one with charge in it, else the
   * first one at all, else [class_1799.field_8037] when the player holds none.
   */
  fun displayInfuser(player: class_1657): class_1799 {
    val all = infusers(player)
    return all.firstOrNull { InfuserData.totalPermille(it) > 0 }
      ?: all.firstOrNull()
      ?: class_1799.field_8037
  }

  /**
   * Collects [debt] across the bank — infusers in clearing order, loose vials
   * as whole units after them — then tops every infuser back up. Returns false
   * without taking anything when the pool cannot cover the debt.
   */
  fun spend(player: class_1657, debt: Int, announce: Boolean = true): Boolean {
    if (debt <= 0) return true
    // The whole pool is checked before anything is taken, so a refusal here leaves every infuser
    // and vial untouched.
    if (payableDebt(player) < debt) return false
    var remaining = debt
    val stacks = infusers(player)
    var usedNotch = false   // drew from a discounted tier
    var drainedTiered = false   // a stocked infuser ran out
    for (stack in stacks) {
      if (remaining <= 0) break
      // Only drain a valve that actually held charge — an empty one is skipped,
      // so neither the discounted cue nor the emptied cue fires off it.
      val hadCharge = InfuserData.totalPermille(stack) > 0
      if (!hadCharge) continue
      val drawn = drain(stack, remaining)
      if (drawn > 0) {
        remaining -= drawn
        val tier = InfuserData.tierOf(stack)
        if (tier?.discounted == true) usedNotch = true
        if (InfuserData.totalPermille(stack) == 0) drainedTiered = true
      }
    }
    if (remaining > 0) {
      // Rounded up so a partial unit is still covered: 1500 left needs 2 vials.
      val units = ceilDiv(remaining, UNIT)
      val taken = takeLoose(player, units)
      if (taken < units) return false   // shouldn't happen after the check
      // Loose vials are taken in whole units; the part of the last unit that the
      // debt didn't need is stored in the infusers instead of being lost.
      val over = taken * UNIT - remaining
      remaining = 0
      if (over > 0) storeOverflow(stacks, over)
    }
    // Top every infuser back up, then settle the inventory once.
    var topped = 0
    // Each flask is refilled after the draws, and the summed refill decides whether the draw sound
    // plays.
    for (stack in stacks) topped += InfuserData.topUp(stack)
    player.method_31548().method_5431()
    if (announce) {
      // A large refill is audible.
      if (topped >= 9000) play(player, HexloveSounds.INFUSER_DRAW, 0.34f)
      // A draw from a discounted tier.
      if (usedNotch) play(player, HexloveSounds.INFUSER_PULSE, 0.26f)
      // A stocked infuser just ran dry — speak it once, so the player knows to refill.
      if (drainedTiered) play(player, HexloveSounds.INFUSER_DRY, 0.45f)
    }
    return remaining <= 0
  }

  /**
   * Tops [infuser] up and plays the draw sound when anything was drawn.
   */
  fun topUpAudibly(player: class_1657, infuser: class_1799) {
    if (InfuserData.topUp(infuser) <= 0) return
    play(player, HexloveSounds.INFUSER_DRAW, 0.42f)
  }

  private fun play(player: class_1657, sound: HexloveRegistrar<class_3414>.Entry<out class_3414>, volume: Float) {
    val world = player.method_37908()
    // field_9236 is set on the client world, so the sound is only played from the server. A null
    // source player sends it to every nearby player, the holder included.
    if (world.field_9236) return
    world.method_43128(
      null,
      player.method_23317(),
      player.method_23318(),
      player.method_23321(),
      sound.value,
      class_3419.field_15248,
      volume,
      1.0f,
    )
  }

  // ---------- internals ----------

  /**
   * The pool's infusers in clearing order: the worn infuser first, then the
   * carried ones, highest tier first.
   */
  private fun infusers(player: class_1657): List<class_1799> {
    val worn = AccessoryInfuserAccess.wornInfuser(player)
    val list = ArrayList<class_1799>(4)
    if (InfuserData.isInfuser(worn)) list.add(worn)
    val others = ArrayList<class_1799>(4)
    val inv = player.method_31548()
    for (i in 0 until inv.method_5439()) {
      val s = inv.method_5438(i)
      // The identity check keeps the worn stack from being listed a second time.
      if (s !== worn && InfuserData.isInfuser(s)) others.add(s)
    }
    // Highest tier first among the carried. The sort is stable, so infusers of
    // the same tier keep their inventory order.
    others.sortByDescending { (it.method_7909() as InfuserItem).tier.ordinal }
    list.addAll(others)
    return list
  }

  /**
   * Draws from [stack]'s flask, topping it up whenever it runs dry, until
   * [maxClear] is covered or nothing more can be drawn. Returns the permille
   * cleared.
   */
  private fun drain(stack: class_1799, maxClear: Int): Int {
    val tier = InfuserData.tierOf(stack) ?: return 0
    var cleared = 0
    var remaining = maxClear
    // A dry flask is refilled with topUp and drawing goes on. The loop ends when the debt is
    // covered or the refill adds nothing.
    while (remaining > 0) {
      var gauge = InfuserData.flask(stack)
      if (gauge == 0) {
        if (InfuserData.topUp(stack) == 0) break
        gauge = InfuserData.flask(stack)
        if (gauge == 0) break
      }
      // raw is what leaves the flask and dose is the debt it clears at the tier's rate. dose is
      // capped at remaining, so cleared never exceeds maxClear.
      val raw = minOf(gauge, tier.drawFor(remaining))
      val dose = minOf(remaining, tier.clearedBy(raw))
      // A non-positive draw or clear would never finish the loop.
      if (raw <= 0 || dose <= 0) break
      InfuserData.setFlask(stack, gauge - raw)
      cleared += dose
      remaining -= dose
    }
    return cleared
  }

  /**
   * Stores over-collected laudanum into the infusers so the next pay draws from
   * it: [excess] is the permille the loose-vial collection overshot the debt by.
   * Fills the flasks in clearing order, each up to its tier's
   * [InfuserTier.capacity]; whatever finds no room is dropped.
   */
  private fun storeOverflow(stacks: List<class_1799>, excess: Int) {
    var over = excess
    for (stack in stacks) {
      if (over <= 0) break
      val tier = InfuserData.tierOf(stack) ?: continue
      val flask = InfuserData.flask(stack)
      // A flask already at or over capacity is skipped and never reduced.
      val room = tier.capacity - flask
      if (room <= 0) continue
      val add = minOf(room, over)
      InfuserData.setFlask(stack, flask + add)
      over -= add
    }
  }

  /**
   * Burns up to [units] whole units out of the pool without clearing any debt:
   * each infuser's flask first, then its stored reserve, then loose vials in
   * whole units. The infusers are topped up afterwards.
   */
  fun burnUpTo(player: class_1657, units: Int) {
    // Work in permille, so 3 units is a target of 3000.
    var target = units * UNIT
    val stacks = infusers(player)
    for (stack in stacks) {
      if (target <= 0) break
      val flask = InfuserData.flask(stack)
      val take = minOf(flask, target)
      if (take > 0) {
        InfuserData.setFlask(stack, flask - take)
        target -= take
      }
      // Only whole reserve items that fit in what is left are burned, so target can stay above 0
      // after this.
      target -= burnReserve(stack, target)
    }
    // A remainder below one unit is left unburned, because loose vials only come out whole: 2500
    // left takes 2 vials and leaves 500.
    if (target >= UNIT) {
      // What's left comes out of the loose vials, whole units only.
      val wholeUnits = target / UNIT
      target -= takeLoose(player, wholeUnits) * UNIT
    }
    // Flasks emptied above are refilled from whatever reserve is left.
    for (stack in stacks) InfuserData.topUp(stack)
    player.method_31548().method_5431()
  }

  /**
   * Consumes whole stored items from [stack]'s reserve, one at a time, while
   * their value still fits in [permille]. Returns the permille burned.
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
      // An item worth more than what is left is kept. Later slots are still tried, because they
      // may be worth less.
      while (left >= value && !slot.method_7960()) {
        slot.method_7934(1)
        left -= value
        changed = true
      }
      // An emptied slot is swapped for the empty stack before the contents are written back.
      if (slot.method_7960()) contents[i] = class_1799.field_8037
    }
    // The contents are written back only when something was burned.
    if (changed) InfuserData.writeContents(stack, contents)
    return permille - left
  }

  /** Integer ceiling division for non-negative [value] and positive [divisor]. */
  private fun ceilDiv(value: Int, divisor: Int): Int = (value + divisor - 1) / divisor

  /** How many loose laudanum vials the player carries. */
  private fun looseUnits(player: class_1657): Int {
    val laudanum = HexloveItems.LAUDANUM.value
    var total = 0
    val inv = player.method_31548()
    for (i in 0 until inv.method_5439()) {
      val s = inv.method_5438(i)
      if (s.method_31574(laudanum)) total += s.method_7947()
    }
    return total
  }

  /**
   * Takes up to [units] loose laudanum vials from the inventory and returns
   * how many were actually taken.
   */
  private fun takeLoose(player: class_1657, units: Int): Int {
    if (units <= 0) return 0
    val laudanum = HexloveItems.LAUDANUM.value
    var left = units
    val inv = player.method_31548()
    for (i in 0 until inv.method_5439()) {
      if (left <= 0) break
      val s = inv.method_5438(i)
      if (s.method_31574(laudanum)) {
        val take = minOf(left, s.method_7947())
        s.method_7934(take)
        // A stack taken to zero is replaced by the empty stack in its slot.
        if (s.method_7960()) inv.method_5447(i, class_1799.field_8037)
        left -= take
      }
    }
    return units - left
  }
}
