// Stand-in for Hex Casting's CastingImage: the state of a cast in progress (stack, ops used, user data).
package at.petrak.hexcasting.api.casting.eval.vm

import at.petrak.hexcasting.api.casting.iota.Iota
import net.minecraft.class_2487

data class CastingImage(
    val stack: List<Iota> = listOf(),
    val opsConsumed: Long = 0,
    val userData: class_2487 = class_2487(),
)
