package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import kotlin.math.cos
import net.minecraft.class_243

/**
 * Cod — slalom. Non-beam shapes: the heading and a transverse axis are locked on the first
 * tick, then every tick the velocity swings sideways along that axis by cos(travelled × 1.55) × 1.55
 * while keeping its speed.
 * BEAM shape: sets the "beam.zigzag" flag to 0.65.
 */
internal object CodZigzag : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        if (ctx.spell.form == SpellForm.BEAM) {
            ctx.flags["beam.zigzag"] = 0.65
            return
        }
        val m = ctx.motile ?: return
        val vel = m.currentVelocity()
        val speed = vel.method_1033()
        // A near-stationary motile has no heading to normalise, so it is left untouched.
        if (speed < 1.0E-4) return

        val flags = m.flags
        // Locked on the first tick so later ticks swing around a fixed line instead of the already
        // bent velocity.
        if ("cod.ax" !in flags) {
            val dir = vel.method_1029()
            val up = dir.method_1036(class_243(0.0, 1.0, 0.0))
            // Heading straight up or down has no horizontal cross product; fall back to the x axis.
            val axis = if (up.method_1027() < 1.0E-6) class_243(1.0, 0.0, 0.0) else up.method_1029()
            flags["cod.ax"] = axis.field_1352
            flags["cod.ay"] = axis.field_1351
            flags["cod.az"] = axis.field_1350
            flags["cod.dx"] = dir.field_1352
            flags["cod.dy"] = dir.field_1351
            flags["cod.dz"] = dir.field_1350
        }
        val axis = class_243((flags["cod.ax"] as Number).toDouble(), (flags["cod.ay"] as Number).toDouble(), (flags["cod.az"] as Number).toDouble())
        val dir = class_243((flags["cod.dx"] as Number).toDouble(), (flags["cod.dy"] as Number).toDouble(), (flags["cod.dz"] as Number).toDouble())
        // The sideways offset peaks at 1.55 × the unit heading, about 57° off course. One full
        // swing takes 2π/1.55 ≈ 4.05 units travelled.
        val heading = dir.method_1019(axis.method_1021(cos(m.travelled * 1.55) * 1.55)).method_1029()
        // Speed is reapplied after normalising, so the slalom never changes how fast the motile
        // moves.
        m.setVelocity(heading.method_1021(speed))
    }
}
