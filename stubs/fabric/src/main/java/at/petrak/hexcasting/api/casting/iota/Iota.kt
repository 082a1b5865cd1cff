// Stand-in for Hex Casting's iotas: the values a hex's stack holds (entity, number, boolean, null, vector).
package at.petrak.hexcasting.api.casting.iota

import net.minecraft.class_1297
import net.minecraft.class_243

/** One value on a casting stack. */
abstract class Iota(val payload: Any?) {
    override fun toString(): String = "${javaClass.simpleName}($payload)"
}

class EntityIota(val entity: class_1297) : Iota(entity)

class DoubleIota(val double: Double) : Iota(double)

class BooleanIota(val bool: Boolean) : Iota(bool)

class NullIota : Iota(null)

class Vec3Iota(val vec3: class_243) : Iota(vec3)
