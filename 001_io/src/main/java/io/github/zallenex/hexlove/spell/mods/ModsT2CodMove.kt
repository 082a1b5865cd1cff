/*
 * Bends a moving spell into a side-to-side wave around a heading cached on its first move, keeping
 * its speed; BEAM spells only get a flag.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm

import net.minecraft.class_243

/**
 * Cod's serpentine path — the velocity swings sideways on a cosine of the
 * distance travelled, around the forward direction and side axis fixed on
 * the first move; the speed is kept.
 *
 *  * BEAM: no serpentine — just publish `beam.zigzag` for the beam.
 */
internal val ModsT2CodMove: (SpellCtx) -> Unit = { ctx ->
    when {
        // BEAM stores its zigzag amount in the cast's flags and leaves the motile's velocity
        // alone.
        ctx.spell.form == SpellForm.BEAM ->
            ctx.flags.put("beam.zigzag", 0.65)
        else -> {
            val m = ctx.motile
            if (m != null) {
                val vel = m.currentVelocity()
                val speed = vel.method_1033()
                // A nearly stopped motile is skipped, since no heading can be taken from its
                // velocity.
                if (speed >= 1e-4) {
                    val flags = m.flags
                    // Heading and side axis are cached once per motile, so the wave swings around
                    // the launch heading rather than drifting with each bent velocity.
                    if (!flags.containsKey("cod.ax")) {
                        val dir = vel.method_1029()
                        var ax = dir.method_1036(class_243(0.0, 1.0, 0.0))
                        // A near-zero axis falls back to the fixed x axis.
                        if (ax.method_1027() < 1e-6) ax = class_243(1.0, 0.0, 0.0)
                        ax = ax.method_1029()
                        flags["cod.ax"] = ax.field_1352
                        flags["cod.ay"] = ax.field_1351
                        flags["cod.az"] = ax.field_1350
                        flags["cod.dx"] = dir.field_1352
                        flags["cod.dy"] = dir.field_1351
                        flags["cod.dz"] = dir.field_1350
                    }
                    val ax = class_243(
                        flags["cod.ax"]!!,
                        flags["cod.ay"]!!,
                        flags["cod.az"]!!,
                    )
                    val dir = class_243(
                        flags["cod.dx"]!!,
                        flags["cod.dy"]!!,
                        flags["cod.dz"]!!,
                    )
                    // The offset runs from -1.55 to 1.55; at travelled 0 it is 1.55, at about 1.01
                    // it crosses zero.
                    val offset = Math.cos(m.travelled * 1.55) * 1.55
                    // Rescaling to the old speed changes only the direction.
                    val newVel = dir.method_1019(ax.method_1021(offset)).method_1029().method_1021(speed)
                    m.setVelocity(newVel)
                }
            }
        }
    }
}
