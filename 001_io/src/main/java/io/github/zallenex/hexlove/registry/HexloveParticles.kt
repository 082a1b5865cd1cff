/*
 * Declares the mod's particle types as entries of a registrar object, which is built from a
 * registry key and a lambda that yields the target registry. Each property calls the private
 * helper simple, which forwards a name and a SimpleType factory carrying the chosen alwaysShow
 * flag to the inherited register, then keeps the returned Entry. The properties are initialized in
 * declaration order when the object is first accessed, so the register calls run in the order
 * listed.
 */
package io.github.zallenex.hexlove.registry

import net.minecraft.class_2396
import net.minecraft.class_2400
import net.minecraft.class_7923
import net.minecraft.class_7924

@Suppress("UNUSED")
object HexloveParticles : HexloveRegistrar<class_2396<*>>(
    class_7924.field_41210, { class_7923.field_41180 }
) {
    // This is declared first, so its register call runs first. Moving properties changes only the
    // order of the calls, not the names or flags passed.
    val DROWNING_DROP: Entry<class_2400> = simple("drowning_drop")

    val FEVER_SPARK: Entry<class_2400> = simple("fever_spark")
    val PLAGUE_TRAIL: Entry<class_2400> = simple("plague_trail")
    val PLAGUE_BOIL: Entry<class_2400> = simple("plague_boil")
    val PLAGUE_SPORE: Entry<class_2400> = simple("plague_spore")
    val PLAGUE_DRIP: Entry<class_2400> = simple("plague_drip")

    val DESICCATION_CRACK: Entry<class_2400> = simple("desiccation_crack")

    // Beams, flashes, the hoglin effects and the ZALLENEX group pass alwaysShow = true; every other
    // entry keeps the false default.
    val FEAST_BEAM: Entry<class_2400> = simple("feast_beam", alwaysShow = true)

    val PARASITE_BITE: Entry<class_2400> = simple("parasite_bite")
    val PARASITE_BURST: Entry<class_2400> = simple("parasite_burst")

    val FROST_SHIMMER: Entry<class_2400> = simple("frost_shimmer")
    val FROST_SHARD: Entry<class_2400> = simple("frost_shard")
    val COCOON_SILK: Entry<class_2400> = simple("cocoon_silk")

    val WITHER_BLOOD_DROP: Entry<class_2400> = simple("wither_blood_drop")
    val WITHER_DRAIN_BEAM: Entry<class_2400> = simple("wither_drain_beam", alwaysShow = true)

    val QUICKSAND_GRAIN: Entry<class_2400> = simple("quicksand_grain")
    val QUICKSAND_BUBBLE: Entry<class_2400> = simple("quicksand_bubble")

    val RAM_DUST: Entry<class_2400> = simple("ram_dust")
    val RAM_SWIRL: Entry<class_2400> = simple("ram_swirl")

    val SNEEZE_PUFF: Entry<class_2400> = simple("sneeze_puff")
    val SNOT_GLOB: Entry<class_2400> = simple("snot_glob")

    val MOLTEN_GEL_BUBBLE: Entry<class_2400> = simple("molten_gel_bubble")

    val LAVA_GEYSER_SPARK: Entry<class_2400> = simple("lava_geyser_spark")
    val LAVA_GEYSER_FLASH: Entry<class_2400> = simple("lava_geyser_flash", alwaysShow = true)

    val HOGLIN_MUZZLE_SPARK: Entry<class_2400> = simple("hoglin_muzzle_spark", alwaysShow = true)
    val HOGLIN_PELLET_TRACER: Entry<class_2400> = simple("hoglin_pellet_tracer", alwaysShow = true)
    val HOGLIN_STUN_STAR: Entry<class_2400> = simple("hoglin_stun_star", alwaysShow = true)

    // Always visible
    val ZALLENEX_STITCH: Entry<class_2400> = simple("zallenex_stitch", alwaysShow = true)
    val ZALLENEX_CURL: Entry<class_2400> = simple("zallenex_curl", alwaysShow = true)
    val ZALLENEX_RIBBON: Entry<class_2400> = simple("zallenex_ribbon", alwaysShow = true)
    val ZALLENEX_GLINT: Entry<class_2400> = simple("zallenex_glint", alwaysShow = true)

    // Each declaration stays a name plus a flag. The helper hands register a factory lambda rather
    // than a built SimpleType, so the object is constructed whenever the registrar invokes that
    // lambda.
    private fun simple(name: String, alwaysShow: Boolean = false): Entry<class_2400> =
        register(name) { SimpleType(alwaysShow) }

    // Subclass to reach the protected simple particle type constructor
    class SimpleType(alwaysShow: Boolean) : class_2400(alwaysShow)
}
