/*
 * Views the Motile's flag map as a set of doubles, each stored as a prefixed flag key holding the
 * element truncated to an int, so 2.0 and 2.9 are one element; size, isEmpty and clear scan only
 * keys with that prefix.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.Motile

/**
 * A `MutableSet<Double>` view over a Motile's `bat.struck.` flags; each element is stored truncated to
 * an int. Iteration, `retainAll` and `removeAll` are not supported.
 */
internal class BatStruckSet(private val motile: Motile) : MutableSet<Double> {
    /**
     * Returns false and leaves the flag alone when the truncated key exists, so add(3.7) after
     * add(3.0) reports no change.
     */
    override fun add(element: Double): Boolean {
        val key = "bat.struck.${element.toInt()}"
        if (motile.flags.containsKey(key)) return false
        motile.flags[key] = 1.0
        return true
    }
    override val size: Int get() = motile.flags.keys.count { it.startsWith("bat.struck.") }
    override fun contains(element: Double): Boolean = "bat.struck.${element.toInt()}" in motile.flags
    override fun isEmpty(): Boolean = motile.flags.keys.none { it.startsWith("bat.struck.") }
    override fun iterator(): MutableIterator<Double> = throw UnsupportedOperationException()
    override fun containsAll(elements: Collection<Double>): Boolean = elements.all { contains(it) }
    /**
     * map calls add on every element before any checks the results, so all elements get stored.
     */
    override fun addAll(elements: Collection<Double>): Boolean = elements.map { add(it) }.any { it }
    override fun clear() { motile.flags.keys.removeAll { it.startsWith("bat.struck.") } }
    override fun retainAll(elements: Collection<Double>): Boolean = throw UnsupportedOperationException()
    override fun removeAll(elements: Collection<Double>): Boolean = throw UnsupportedOperationException()
    override fun remove(element: Double): Boolean = motile.flags.remove("bat.struck.${element.toInt()}") != null
}
