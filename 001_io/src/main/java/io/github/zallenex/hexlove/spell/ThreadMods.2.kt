package io.github.zallenex.hexlove.spell

import io.github.zallenex.hexlove.spell.mods.ModsT1
import io.github.zallenex.hexlove.spell.mods.ModsT2
import io.github.zallenex.hexlove.spell.mods.ModsT3
import io.github.zallenex.hexlove.spell.mods.ModsT4
import io.github.zallenex.hexlove.spell.mods.ModsT5
import io.github.zallenex.hexlove.spell.mods.ModsT6
import io.github.zallenex.hexlove.spell.mods.ModsZallenex

import kotlin.math.abs

import net.minecraft.class_2960

/**
 * The registry of thread mods, split by theme into
 * [io.github.zallenex.hexlove.spell.mods]. Keyed by the bare path of the donor id.
 */
object ThreadMods {
    /** Donor bare path -> its authored definition (init-time built). */
    private val byPath = HashMap<String, ThreadMod>()

    /** Generated definitions for uncurated donors, cached by full id. */
    private val generated = HashMap<class_2960, ThreadMod>()

    /** Idempotent; does nothing once the registry is filled. */
    fun init() {
        // A non-empty map means a previous call already filled it, so repeat calls return here.
        if (byPath.isNotEmpty()) return
        val all = ModsT1.all() +
            ModsT2.all() +
            ModsT3.all() +
            ModsT4.all() +
            ModsT5.all() +
            ModsT6.all() +
            ModsZallenex.all()
        // A later mod with the same path replaces an earlier one.
        all.forEach { byPath[it.path] = it }
    }

    /** The definition a donor resolves to — always non-null: an uncurated
     *  donor falls back to a [generateFor]d thread mod. */
    fun of(donor: class_2960): ThreadMod {
        // Curated mods are looked up only for these two namespaces, so another namespace's donor
        // with the same path gets a generated mod instead.
        if (donor.method_12836() == "minecraft" || donor.method_12836() == "hexlove") {
            byPath[donor.method_12832()]?.let { return it }
        }
        // Cached by full id, so each uncurated donor is generated once.
        return generated.getOrPut(donor) { generateFor(donor) }
    }

    /**
     * A deterministic thread mod for an uncurated donor. Hashing the donor id
     * means the same donor always weaves the same thread.
     */
    private fun generateFor(donor: class_2960): ThreadMod {
        // Kotlin's remainder keeps the dividend's sign, so v takes abs: -7 % 3 = -1, giving 1.
        val h = donor.toString().hashCode()
        // Per-property variant: (salt, bound) -> 0..bound-1.
        fun v(salt: Int, bound: Int) = abs((h * 31 + salt) % bound)

        // The candidate op pool — each is just a declarative spec mutation.
        val pool = listOf<ModSpec.() -> Unit>(
            { damage(1.0 + v(1, 3)) },                                  // +1..+3 damage
            { speed(if (v(2, 2) == 0) 0.5 else -0.5) },                  // faster / slower
            { range(if (v(3, 2) == 0) +2.0 else -2.0) },                 // longer / shorter
            { pierce(1) },                                             // +1 pierce
            { knockback(if (v(4, 2) == 0) +1.0 else -1.0) },             // +/- shove
            { widthMul(0.9 + v(5, 4) * 0.1) },                           // bolt width (0.9..1.2)
            { cost(if (v(6, 2) == 0) 1 else -1) },                       // dearer / cheaper
        )

        // At most 3 of the 7 pool entries, so no op repeats.
        val opCount = 2 + v(7, 2)        // 2..3 ops
        // Indices wrap modulo the pool size, e.g. first 6 with 3 ops picks 6, 0, 1.
        val first = v(8, pool.size)      // rotate through the pool so ops vary

        return mod(donor.method_12832()) {
            form = SpellForm.BOLT
            for (i in 0 until opCount) pool[(first + i) % pool.size]()
        }
    }
}
