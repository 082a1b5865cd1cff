/*
 * Describes the body a magical dummy takes on from a donor mob's thread, as one immutable set of
 * traits. `of` builds it by probing a throwaway instance of the donor and then discarding it.
 * `save` and `read` move it to and from a tag. `describe` turns it into one translatable readout
 * line. `EMPTY` stands for an unthreaded body and is also the fallback whenever a donor cannot be
 * found or parsed.
 */
package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.soul.SoulThreadColours

import java.util.LinkedHashSet
import java.util.Locale

import kotlin.jvm.JvmStatic

import net.minecraft.class_1291
import net.minecraft.class_1293
import net.minecraft.class_1309
import net.minecraft.class_1310
import net.minecraft.class_1560
import net.minecraft.class_1569
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2519
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5134
import net.minecraft.class_5250
import net.minecraft.class_7923

/**
 * The body a magical dummy takes on from a donor mob's thread: its traits, its readout and its saved form.
 */
data class DummyPhysiology(
  val donor: class_2960?,
  val mobType: class_1310,
  val armour: Double,
  val toughness: Double,
  /** How steady the body stands when struck. */
  val knockbackResistance: Double,
  val dodgesProjectiles: Boolean,
  val hostile: Boolean,
  val fireImmune: Boolean,
  val waterSensitive: Boolean,
  val effectImmunities: Set<class_2960>,
  /** The colour of the thread's filament. */
  val colour: Int,
) {
  /**
   * A body counts as threaded only when it has a donor, so `EMPTY` and anything read without a
   * donor are unthreaded.
   */
  val threaded: Boolean get() = donor != null

  /** The donor's own name. */
  fun donorName(): class_2561? = donor
    ?.let { class_7923.field_41177.method_17966(it).orElse(null)?.method_5897() }

  /** Whether the given effect is one this body won't hold. */
  fun refuses(effect: class_1291): Boolean =
    effectImmunities.isNotEmpty() && effectImmunities.contains(class_7923.field_41174.method_10221(effect))

  /** The traits for the readout, on one line. */
  fun describe(): class_5250 {
    // Traits are gathered in a fixed order: mob type, flags, then numeric stats, then immunities.
    // For example, a hostile body with armour 2.0 and nothing else reads as the body key wrapping
    // "hostile · armour 2".
    val traits = ArrayList<class_2561>()
    MOB_TYPE_KEYS[mobType]?.let { traits += class_2561.method_43471(it) }
    if (hostile) traits += class_2561.method_43471(KEY_HOSTILE)
    if (fireImmune) traits += class_2561.method_43471(KEY_FIREPROOF)
    if (waterSensitive) traits += class_2561.method_43471(KEY_WATER_WEAK)
    if (dodgesProjectiles) traits += class_2561.method_43471(KEY_DODGES)
    if (armour > 0) traits += class_2561.method_43469(KEY_ARMOUR, number(armour))
    if (toughness > 0) traits += class_2561.method_43469(KEY_TOUGHNESS, number(toughness))
    if (knockbackResistance > 0) traits += class_2561.method_43469(KEY_STEADY, number(knockbackResistance))
    immunityNames()?.let { traits += class_2561.method_43469(KEY_IMMUNE, it) }
    if (traits.isEmpty()) traits += class_2561.method_43471(KEY_PLAIN)
    val joined = class_2561.method_43473()
    traits.forEachIndexed { i, part ->
      if (i > 0) joined.method_10852(class_2561.method_43470(SEPARATOR))
      joined.method_10852(part)
    }
    return class_2561.method_43469(KEY_BODY, joined)
  }

  /**
   * Immunity ids that no longer resolve in the effect registry are dropped, and if none remain
   * this returns null so `describe` leaves the immunity trait out entirely.
   */
  private fun immunityNames(): class_2561? {
    val names = effectImmunities.mapNotNull { class_7923.field_41174.method_17966(it).orElse(null) }
      .map { class_2561.method_43471(it.method_5567()) }
    if (names.isEmpty()) return null
    return class_2561.method_43473().also { c ->
      names.forEachIndexed { i, name ->
        if (i > 0) c.method_10852(class_2561.method_43470(", "))
        c.method_10852(name)
      }
    }
  }

  /**
   * Keys are written only for what the body has: a null donor and an empty immunity set write
   * nothing. `read` then returns `EMPTY` for a donorless tag and an empty set for a missing list.
   */
  fun save(): class_2487 = class_2487().also { tag ->
    donor?.let { tag.method_10582(DONOR, it.toString()) }
    // The mob type is stored by its name in `MOB_TYPES`. A type not in that map is written as
    // "undefined" and so comes back as the default type.
    tag.method_10582(MOB_TYPE, MOB_TYPES.entries.firstOrNull { it.value == mobType }?.key ?: "undefined")
    tag.method_10549(ARMOUR, armour)
    tag.method_10549(TOUGHNESS, toughness)
    tag.method_10549(KNOCKBACK, knockbackResistance)
    tag.method_10556(DODGE, dodgesProjectiles)
    tag.method_10556(HOSTILE, hostile)
    tag.method_10556(FIREPROOF, fireImmune)
    tag.method_10556(WATER_WEAK, waterSensitive)
    if (effectImmunities.isNotEmpty()) {
      tag.method_10566(IMMUNE, class_2499().also { list ->
        effectImmunities.forEach { list.add(class_2519.method_23256(it.toString())) }
      })
    }
    tag.method_10569(COLOUR, colour)
  }

  companion object {
    val EMPTY = DummyPhysiology(null, class_1310.field_6290, 0.0, 0.0, 0.0, false, false, false, false, emptySet(), AMETHYST)
    const val AMETHYST: Int = 0xB86EE0
    private const val UNDEFINED: String = "undefined"

    /** Whether the entity counts as hostile, a dummy wearing a hostile body included. */
    @JvmStatic
    fun hostileBody(entity: class_1309): Boolean =
      entity is class_1569 || (entity as? MagicalDummyEntity)?.getBody()?.hostile == true

    private const val DONOR = "donor"
    private const val MOB_TYPE = "mobType"
    private const val ARMOUR = "armour"
    private const val TOUGHNESS = "toughness"
    private const val KNOCKBACK = "knockback"
    private const val DODGE = "dodge"
    private const val HOSTILE = "hostile"
    private const val FIREPROOF = "fireproof"
    private const val WATER_WEAK = "waterWeak"
    private const val IMMUNE = "immune"
    private const val COLOUR = "colour"
    private const val SEPARATOR = " · "
    private const val KEY_BODY = "entity.hexlove.magical_dummy.readout.body"
    private const val KEY_HOSTILE = "entity.hexlove.magical_dummy.trait.hostile"
    private const val KEY_FIREPROOF = "entity.hexlove.magical_dummy.trait.fireproof"
    private const val KEY_WATER_WEAK = "entity.hexlove.magical_dummy.trait.water_weak"
    private const val KEY_DODGES = "entity.hexlove.magical_dummy.trait.dodges"
    private const val KEY_ARMOUR = "entity.hexlove.magical_dummy.trait.armour"
    private const val KEY_TOUGHNESS = "entity.hexlove.magical_dummy.trait.toughness"
    private const val KEY_STEADY = "entity.hexlove.magical_dummy.trait.steady"
    private const val KEY_IMMUNE = "entity.hexlove.magical_dummy.trait.immune"
    private const val KEY_PLAIN = "entity.hexlove.magical_dummy.trait.plain"

    /**
     * Saved names for mob types. The default type is keyed "undefined" here but has no entry in
     * `MOB_TYPE_KEYS`, so it adds no trait to the readout.
     */
    private val MOB_TYPES: Map<String, class_1310> = mapOf(
      UNDEFINED to class_1310.field_6290,
      "undead" to class_1310.field_6289,
      "arthropod" to class_1310.field_6293,
      "illager" to class_1310.field_6291,
      "water" to class_1310.field_6292,
    )
    private val MOB_TYPE_KEYS: Map<class_1310, String> = mapOf(
      class_1310.field_6289 to "entity.hexlove.magical_dummy.trait.undead",
      class_1310.field_6293 to "entity.hexlove.magical_dummy.trait.arthropod",
      class_1310.field_6291 to "entity.hexlove.magical_dummy.trait.illager",
      class_1310.field_6292 to "entity.hexlove.magical_dummy.trait.aquatic",
    )

    /**
     * Everything hinges on the donor: an empty donor string, or one that does not parse as an
     * identifier, makes the whole tag read as `EMPTY` and its other traits are ignored.
     */
    fun read(tag: class_2487): DummyPhysiology {
      val donor = tag.method_10558(DONOR).ifEmpty { null }?.let { class_2960.method_12829(it) } ?: return EMPTY
      return DummyPhysiology(
        donor = donor,
        mobType = MOB_TYPES[tag.method_10558(MOB_TYPE)] ?: class_1310.field_6290,
        armour = tag.method_10574(ARMOUR),
        toughness = tag.method_10574(TOUGHNESS),
        knockbackResistance = tag.method_10574(KNOCKBACK),
        dodgesProjectiles = tag.method_10577(DODGE),
        hostile = tag.method_10577(HOSTILE),
        fireImmune = tag.method_10577(FIREPROOF),
        waterSensitive = tag.method_10577(WATER_WEAK),
        effectImmunities = tag.method_10554(IMMUNE, 8).mapNotNullTo(LinkedHashSet()) { class_2960.method_12829(it.method_10714()) },
        colour = tag.method_10550(COLOUR).takeIf { it != 0 } ?: AMETHYST,
      )
    }

    /**
     * Reads the body off a throwaway instance of the thread's donor, which is discarded afterwards.
     */
    fun of(level: class_1937, thread: class_1799): DummyPhysiology {
      // Both the donor id and the resolved donor type must be present, otherwise the body is
      // `EMPTY`.
      val donorId = ThreadData.donorId(thread) ?: return EMPTY
      val type = ThreadData.donor(thread) ?: return EMPTY
      // If creating the probe throws, or the result is not a living entity, the probe is null. The
      // body then keeps its donor, colour and the type's fire immunity, while every other trait
      // takes its zero or false default.
      val probe = runCatching { type.method_5883(level) }.getOrNull() as? class_1309
      val physiology = DummyPhysiology(
        donor = donorId,
        mobType = probe?.method_6046() ?: class_1310.field_6290,
        armour = probe?.method_5996(class_5134.field_23724)?.method_6194() ?: 0.0,
        toughness = probe?.method_5996(class_5134.field_23725)?.method_6194() ?: 0.0,
        // A body without the attribute has no resistance to report.
        knockbackResistance = probe?.method_5996(class_5134.field_23718)?.method_6194() ?: 0.0,
        dodgesProjectiles = probe is class_1560,
        hostile = probe is class_1569,
        fireImmune = type.method_19946(),
        waterSensitive = probe?.method_29503() ?: false,
        effectImmunities = probe?.refusedEffects() ?: emptySet(),
        colour = SoulThreadColours.filament(donorId, ThreadData.integrity(thread)),
      )
      // The probe is discarded only after every trait has been read from it.
      probe?.method_31472()
      return physiology
    }

    /** Every effect the mob cannot be affected by. */
    private fun class_1309.refusedEffects(): Set<class_2960> =
      class_7923.field_41174.method_29722()
        .filterNot {
          // Each registered effect is tried at a level-1 instance, and those the mob rejects are
          // collected in registry order.
          method_6049(class_1293(it.value, 1))
        }
        .mapTo(LinkedHashSet()) { it.key.method_29177() }

    /** As a whole number when it is one, otherwise to one decimal place. */
    private fun number(value: Double): String =
      if (value == value.toInt().toDouble()) value.toInt().toString() else "%.1f".format(Locale.ROOT, value)
  }
}
