// Stand-in for Hex Casting's Mishap: a cast that goes wrong, thrown by an action and applied to the caster.
package at.petrak.hexcasting.api.casting.mishaps

import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.math.HexPattern
import at.petrak.hexcasting.api.pigment.FrozenPigment
import net.minecraft.class_1767
import net.minecraft.class_2561

abstract class Mishap : Throwable() {
    /** The colour the mishap's sparks take. */
    abstract fun accentColor(ctx: CastingEnvironment, errorCtx: Context): FrozenPigment

    /** What the mishap does to the caster and the stack. */
    abstract fun execute(env: CastingEnvironment, errorCtx: Context, stack: MutableList<Iota>)

    /** The message shown to the caster. */
    abstract fun errorMessage(ctx: CastingEnvironment, errorCtx: Context): class_2561?

    protected fun dyeColor(color: class_1767): FrozenPigment = FrozenPigment(color.method_7790())

    /** The pattern (and its name) that caused the mishap. */
    data class Context(val pattern: HexPattern?, val name: class_2561?)
}
