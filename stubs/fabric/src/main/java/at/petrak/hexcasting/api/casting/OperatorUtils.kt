// Stand-in for Hex Casting's OperatorUtils: reading an action's arguments, with a mishap for a missing or wrong one.
@file:JvmName("OperatorUtils")

package at.petrak.hexcasting.api.casting

import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.EntityIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.Vec3Iota
import at.petrak.hexcasting.api.casting.mishaps.MishapInvalidIota
import at.petrak.hexcasting.api.casting.mishaps.MishapNotEnoughArgs
import net.minecraft.class_1297
import net.minecraft.class_243

/** The argument at [idx] of [argc] as [T], else a mishap naming [expected]. */
private inline fun <reified T : Iota> List<Iota>.arg(idx: Int, argc: Int, expected: String): T {
    val iota = getOrElse(idx) { throw MishapNotEnoughArgs(idx + 1, size) }
    return iota as? T ?: throw MishapInvalidIota(iota, if (argc == 0) idx else argc - (idx + 1), expected)
}

fun List<Iota>.getEntity(idx: Int, argc: Int = 0): class_1297 = arg<EntityIota>(idx, argc, "entity").entity

fun List<Iota>.getPositiveDouble(idx: Int, argc: Int = 0): Double {
    val value = arg<DoubleIota>(idx, argc, "double").double
    if (value < 0) throw MishapInvalidIota(this[idx], if (argc == 0) idx else argc - (idx + 1), "double.positive")
    return value
}

fun List<Iota>.getVec3(idx: Int, argc: Int = 0): class_243 = arg<Vec3Iota>(idx, argc, "vector").vec3
