package io.github.zallenex.hexlove.spell

import io.github.zallenex.hexlove.spell.mods.ModsT1
import io.github.zallenex.hexlove.spell.mods.ModsT2
import io.github.zallenex.hexlove.spell.mods.ModsT3
import io.github.zallenex.hexlove.spell.mods.ModsT4
import io.github.zallenex.hexlove.spell.mods.ModsT5
import io.github.zallenex.hexlove.spell.mods.ModsT6
import io.github.zallenex.hexlove.spell.mods.ModsZallenex
import net.minecraft.class_2960
import kotlin.math.abs

/**
 * Mod packages by donor: authored ones for listed donors, generated ones for
 * every other donor.
 */
object ThreadMods {
    private val byPath = HashMap<String, ThreadMod>()

    /** Generated packages memoized by donor id so a pool never reshuffles. */
    private val generated = HashMap<class_2960, ThreadMod>()

    fun init() {
        // Repeat calls do nothing. A later package with the same path replaces an earlier one.
        if (byPath.isNotEmpty()) return
        val all = ModsT1.all() + ModsT2.all() + ModsT3.all() + ModsT4.all() +
                ModsT5.all() + ModsT6.all() + ModsZallenex.all()
        for (m in all) byPath[m.path] = m
    }

    /**
     * The package for a core: the authored one for a minecraft or hexlove donor
     * whose path is listed, otherwise a deterministic one generated from the
     * donor id's hash.
     */
    fun of(donor: class_2960): ThreadMod {
        // Other namespaces always get a generated package, even when their path matches an
        // authored one.
        if (donor.method_12836() == "minecraft" || donor.method_12836() == "hexlove")
            byPath[donor.method_12832()]?.let { return it }
        return generated.getOrPut(donor) { generateFor(donor) }
    }

    private fun generateFor(donor: class_2960): ThreadMod {
        // The JVM spec fixes String.hashCode, so every client derives the same package.
        val h = donor.toString().hashCode()
        val pool = listOf(damageRoll(h), speedRoll(h), rangeRoll(h), pierceBonus(h), knockbackRoll(h), widthRoll(h), costRoll(h))
        val count = 2 + generateForRoll(h, 7, 2)             // 2–3 modifiers
        val start = generateForRoll(h, 8, pool.size)         // rotation, same pick on every client
        val p = donor.method_12832()
        // Take `count` consecutive entries from the pool, wrapping around
        return mod(p) {
            form = SpellForm.BOLT
            for (i in 0 until count) pool[(start + i) % pool.size](this)
        }
    }

    private fun damageRoll(h: Int): ModSpec.() -> Unit = { damage(1.0 + generateForRoll(h, 1, 3)) }          // +1..+3 damage
    private fun speedRoll(h: Int): ModSpec.() -> Unit = { speed(if (generateForRoll(h, 2, 2) == 0) 0.5 else -0.5) }
    private fun rangeRoll(h: Int): ModSpec.() -> Unit = { range(if (generateForRoll(h, 3, 2) == 0) 2.0 else -2.0) }
    private fun pierceBonus(h: Int): ModSpec.() -> Unit = { pierce(1) }
    private fun knockbackRoll(h: Int): ModSpec.() -> Unit = { knockback(if (generateForRoll(h, 4, 2) == 0) 1.0 else -1.0) }
    private fun widthRoll(h: Int): ModSpec.() -> Unit = { widthMul(0.9 + generateForRoll(h, 5, 4) * 0.1) } // bolt width 0.9..1.2
    private fun costRoll(h: Int): ModSpec.() -> Unit = { cost(if (generateForRoll(h, 6, 2) == 0) 1 else -1) }

    private fun generateForRoll(hash: Int, salt: Int, bound: Int): Int =
        abs((hash * 31 + salt) % bound)
}
