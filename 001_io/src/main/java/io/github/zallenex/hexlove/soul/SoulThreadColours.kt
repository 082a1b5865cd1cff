/*
 * Turns a donor id and a bond integrity into packed 0xRRGGBB colours for a soul thread's filament,
 * aura and core. `primary` picks the donor's base colour, and the other functions blend it against
 * fixed "dead" colours. Integrity is clamped to 0..100, scaled to 0..1 and smoothstepped, then
 * used as the weight of a per-channel linear mix. The overloads that take a primary Int let a
 * caller resolve the donor colour once and reuse it.
 */
package io.github.zallenex.hexlove.soul

import kotlin.math.abs
import kotlin.math.roundToInt
import net.minecraft.class_2960

/**
 * Colours for soul threads, derived from the donor's id and the bond's
 * integrity. The arithmetic is deterministic, so every side computes the same
 * colours for the same donor.
 */
internal object SoulThreadColours {
    private const val DEFAULT_AMETHYST = 0xb86ee0
    private const val DEAD_GLASS = 0x2b2930
    private const val DEAD_THREAD = 0x504b54
    private const val DEAD_CORE = 0x625d66

    /**
     * Keyed by the full id and checked before VANILLA, so an entry here wins over any other colour
     * for that id.
     */
    private val SPECIAL = mapOf(
        // The Chimera's own fuchsia.
        class_2960("hexlove", "chimera") to 0xc35e91,
        ZallenexEasterEgg.DONOR to 0xffd21e,
    )

    /**
     * Keyed by path alone and consulted only for the "minecraft" namespace, so a modded id with
     * the same path falls through to the hashed colour.
     */
    private val VANILLA = mapOf(
        "allay" to 0x6fd2e6,
        "axolotl" to 0xe99ab9,
        "bat" to 0x665044,
        "bee" to 0xe4b83f,
        "blaze" to 0xf2a23b,
        "camel" to 0xc89a5c,
        "cat" to 0xb77e5c,
        "cave_spider" to 0x426b78,
        "chicken" to 0xeee6d7,
        "cod" to 0xa78c68,
        "cow" to 0x8b6547,
        "creeper" to 0x67c95b,
        "dolphin" to 0x5f98ac,
        "donkey" to 0x806853,
        "drowned" to 0x4e9488,
        "elder_guardian" to 0xc0b184,
        "ender_dragon" to 0x743c91,
        "enderman" to 0x9d57c7,
        "endermite" to 0x76558b,
        "evoker" to 0x997675,
        "fox" to 0xe4873c,
        "frog" to 0x7eae51,
        "ghast" to 0xe7ded5,
        "giant" to 0x638d4e,
        "glow_squid" to 0x3db8aa,
        "goat" to 0xd4c8b1,
        "guardian" to 0x75a68b,
        "hoglin" to 0xa55e58,
        "horse" to 0xb58a58,
        "husk" to 0xb59a61,
        "illusioner" to 0x708587,
        "iron_golem" to 0xb6aa99,
        "llama" to 0xc8a374,
        "magma_cube" to 0xe25235,
        "mooshroom" to 0xc84545,
        "mule" to 0x795d45,
        "ocelot" to 0xd5ae4c,
        "panda" to 0xdcd8ce,
        "parrot" to 0xe64e4d,
        "phantom" to 0x46647c,
        "pig" to 0xf0a0aa,
        "piglin" to 0xd78874,
        "piglin_brute" to 0x8d5548,
        "pillager" to 0x788782,
        "polar_bear" to 0xe7e2d4,
        "pufferfish" to 0xd9b552,
        "rabbit" to 0xb8946c,
        "ravager" to 0x70736a,
        "salmon" to 0xcf6a59,
        "sheep" to 0xe2ded1,
        "shulker" to 0xa66ea4,
        "silverfish" to 0x7b7d7e,
        "skeleton" to 0xc9c5b8,
        "skeleton_horse" to 0xb6b3a7,
        "slime" to 0x79c65d,
        "sniffer" to 0x5c9b80,
        "snow_golem" to 0xdde5e6,
        "spider" to 0x603e37,
        "squid" to 0x385e7d,
        "stray" to 0x84a8b1,
        "strider" to 0xba4d4a,
        "tadpole" to 0x5a5040,
        "trader_llama" to 0x907660,
        "tropical_fish" to 0xf17c45,
        "turtle" to 0x5aa660,
        "vex" to 0x88a8b0,
        "villager" to 0xa98263,
        "vindicator" to 0x788783,
        "wandering_trader" to 0x507d9d,
        "warden" to 0x17666d,
        "witch" to 0x79538f,
        "wither" to 0x423e47,
        "wither_skeleton" to 0x4b474b,
        "wolf" to 0xaaaba7,
        "zoglin" to 0xa04e4c,
        "zombie" to 0x638d4e,
        "zombie_horse" to 0x708b70,
        "zombie_villager" to 0x6d8d59,
        "zombified_piglin" to 0xb47869,
    )

    fun filament(donorId: class_2960?, integrity: Int): Int =
        filament(primary(donorId), integrity)

    fun filament(primary: Int, integrity: Int): Int {
        // Even at zero integrity the filament keeps 26% of the donor colour over DEAD_THREAD, so
        // the identity stays faintly visible.
        val faintIdentity = mix(DEAD_THREAD, primary, 0.26f)
        return mix(faintIdentity, primary, smooth(life(integrity)))
    }

    fun aura(donorId: class_2960?, integrity: Int): Int =
        aura(primary(donorId), integrity)

    fun aura(primary: Int, integrity: Int): Int {
        // The donor colour is first pushed 42% toward near-white; at zero integrity only 12% of
        // that shows over DEAD_GLASS.
        val reflected = mix(primary, 0xfff8ff, 0.42f)
        return mix(mix(DEAD_GLASS, reflected, 0.12f), reflected, smooth(life(integrity)))
    }

    /**
     * Ignores the donor: the weight runs from 0.34 at integrity 0 to 1.0 at 100, where the core is
     * exactly 0xfff8ff.
     */
    fun core(integrity: Int): Int =
        mix(DEAD_CORE, 0xfff8ff, 0.34f + smooth(life(integrity)) * 0.66f)

    /**
     * Maps a donor id to its colour: special ids first, then vanilla mobs, and
     * for any other id a stable colour derived from the id itself.
     */
    fun primary(donorId: class_2960?): Int {
        if (donorId == null) return DEFAULT_AMETHYST
        SPECIAL[donorId]?.let { return it }
        if (donorId.method_12836() == "minecraft") VANILLA[donorId.method_12832()]?.let { return it }
        return stableFallback(donorId)
    }

    /**
     * Out-of-range integrity saturates, e.g. 150 gives 1.0 and -5 gives 0.0.
     */
    private fun life(integrity: Int): Float =
        integrity.coerceIn(0, 100).toFloat() / 100f

    /**
     * Smoothstep 3t²−2t³ eases both ends: 0.5 stays 0.5, while 0.25 becomes 0.15625.
     */
    private fun smooth(value: Float): Float =
        value * value * (3f - 2f * value)

    /**
     * Each channel is blended on its own and the results are OR-ed; bits above the low 24 are
     * masked off in `channel`, so no alpha survives.
     */
    private fun mix(from: Int, to: Int, amount: Float): Int {
        val t = amount.coerceIn(0f, 1f)
        return channel(from, to, t, 16) or channel(from, to, t, 8) or channel(from, to, t, 0)
    }

    private fun channel(from: Int, to: Int, amount: Float, shift: Int): Int {
        val start = from shr shift and 0xff
        val end = to shr shift and 0xff
        // Example: start 0x00, end 0xff, amount 0.5 gives 127.5, which rounds to 128 (0x80).
        return (start + (end - start) * amount).roundToInt().coerceIn(0, 255) shl shift
    }

    private fun stableFallback(id: class_2960): Int {
        // String.hashCode is fixed by the JVM, so the same id gives the same colour on every side.
        val hash = id.toString().hashCode()
        // floorMod keeps the hue in 0..359 even when the hash is negative.
        val hue = Math.floorMod(hash, 360).toFloat()
        // The shifts draw saturation (0.58..0.74) and value (0.72..0.85) from different bits of
        // the same hash.
        val saturation = 0.58f + Math.floorMod(hash ushr 8, 17) / 100f
        val value = 0.72f + Math.floorMod(hash ushr 16, 14) / 100f
        return hsv(hue, saturation.coerceAtMost(0.74f), value.coerceAtMost(0.86f))
    }

    private fun hsv(hue: Float, saturation: Float, value: Float): Int {
        val chroma = value * saturation
        val sector = hue / 60f
        val middle = chroma * (1f - abs(sector % 2f - 1f))
        // The hue is below 360, so the sector is 0..5 and `else` covers 5; e.g. hue 200 gives
        // sector 3.33, making blue the strongest channel.
        val (redPart, greenPart, bluePart) = when (sector.toInt()) {
            0 -> Triple(chroma, middle, 0f)
            1 -> Triple(middle, chroma, 0f)
            2 -> Triple(0f, chroma, middle)
            3 -> Triple(0f, middle, chroma)
            4 -> Triple(middle, 0f, chroma)
            else -> Triple(chroma, 0f, middle)
        }
        // The offset added to every channel; e.g. value 0.8 and saturation 0.6 give chroma 0.48
        // and base 0.32.
        val base = value - chroma
        val red = ((redPart + base) * 255f).roundToInt().coerceIn(0, 255)
        val green = ((greenPart + base) * 255f).roundToInt().coerceIn(0, 255)
        val blue = ((bluePart + base) * 255f).roundToInt().coerceIn(0, 255)
        return (red shl 16) or (green shl 8) or blue
    }
}
