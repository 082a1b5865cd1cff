package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.Hexlove

import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_5321

/**
 * Base of the mod's registry objects. Each [register] call puts one `hexlove:` entry into the
 * registry at once, so an object's entries are registered in declaration order when it first
 * initialises.
 */
abstract class HexloveRegistrar<T : Any>(
    private val registryKey: class_5321<out class_2378<T>>,
    private val registry: () -> class_2378<T>,
) {
    /** One registered entry: its id, its registry key and the registered value. */
    inner class Entry<U : T>(val id: class_2960, val value: U) {
        /** The entry's key in this registrar's registry. */
        val key: class_5321<T> get() = class_5321.method_29179(registryKey, id)
    }

    /** Registers the value [builder] makes under `hexlove:[name]`. */
    protected fun <U : T> register(name: String, builder: () -> U): Entry<U> {
        val id = Hexlove.id(name)
        return Entry(id, class_2378.method_10230(registry(), id, builder()))
    }
}
