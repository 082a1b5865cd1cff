package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.Motile
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import net.minecraft.class_1309
import net.minecraft.class_243

/**
 * Shared homing helpers for thread interpreters that steer toward a living target.
 *
 * ## Priority constants for beam targeting
 *
 * When a beam form wants to lock onto a target it calls [steer] with one of the PRIORITY
 * constants. Only the highest-priority steering attempt per tick results in a beam aim;
 * tie goes to first registered.
 *
 * ## Homing gate
 *
 * A [SpellBoltEntity] whose homing is not allowed is not steered, unless [steer] is called
 * with `ignoreDropGate = true`.
 */
object SpellHoming {
    // ---- beam-target priority levels ----

    /** Lowest priority — Bat. */
    const val PRIORITY_BAT: Double = 1.0

    /** Zombified Piglin. */
    const val PRIORITY_ZOMBIFIED_PIGLIN: Double = 2.0

    /** Wolf. */
    const val PRIORITY_WOLF: Double = 3.0

    /** Highest priority — Shulker. */
    const val PRIORITY_SHULKER: Double = 4.0

    // ---- steer ----

    /**
     * Core per-tick homing helper:
     *
     *  - **BEAM** — record the target's body-centre as the beam aim-point if [priority]
     *    beats anything previously written for this forge in the current tick. [pull] is
     *    ignored.
     *  - **Other forms** — blend the current direction toward [target] by [pull], keeping
     *    the current speed.
     *
     * When [ignoreDropGate] is false (the default), a [SpellBoltEntity] motile whose homing
     * is not allowed is left untouched.
     */
    fun steer(
        ctx: SpellCtx,
        motile: Motile,
        target: class_1309,
        pull: Double,
        priority: Double,
        ignoreDropGate: Boolean = false,
    ) {
        // This gate runs before the BEAM branch, so a gated bolt cannot claim a beam aim either.
        if (!ignoreDropGate && motile is SpellBoltEntity && !motile.homingAllowed) return
        // Steer toward the target's body centre.
        val aim = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
        if (ctx.spell.form == SpellForm.BEAM) {
            claimBeamAim(ctx, motile, aim, priority)
            return
        }
        val speed = motile.currentVelocity().method_1033()
        // A motile at rest has no heading to blend from, and its speed of 0 would be kept anyway.
        if (speed < 1.0e-4) return
        val toTarget = aim.method_1020(motile.currentPos())
        if (toTarget.method_1027() < 1.0e-6) return
        val curDir = motile.currentVelocity().method_1029()
        // Linear blend: pull 0 keeps the course and pull 1 points straight at the target. If the
        // motile is heading directly away and pull is 0.5, the result is the zero vector, which
        // the next check rejects.
        val newDir = curDir.method_1021(1.0 - pull).method_1019(toTarget.method_1029().method_1021(pull))
        if (newDir.method_1027() < 1.0e-6) return
        // Only the direction changes; the magnitude is reset to the previous speed.
        motile.setVelocity(newDir.method_1029().method_1021(speed))
    }

    /**
     * Returns the aim-point written by the highest-priority [steer] call for this forge
     * during [age] — or `null` if no beam aim was set for that tick.
     */
    fun beamAim(ctx: SpellCtx, age: Int): class_243? {
        // An aim left over from an earlier tick is ignored. The -1 default never equals an age of
        // 0 or more.
        if ((ctx.flags[AIM_TICK] ?: -1.0).toInt() != age) return null
        val x = ctx.flags[AIM_X] ?: return null
        val y = ctx.flags[AIM_Y] ?: return null
        val z = ctx.flags[AIM_Z] ?: return null
        return class_243(x, y, z)
    }

    // ---- beam-aim flag keys (private) ----

    private const val AIM_X     = "beam.aim.x"
    private const val AIM_Y     = "beam.aim.y"
    private const val AIM_Z     = "beam.aim.z"
    private const val AIM_PRIORITY = "beam.aim.pri"
    private const val AIM_TICK  = "beam.aim.tick"

    /**
     * Write [aim] as the beam's aim-point for the motile's current age if [priority] is
     * strictly higher than whatever was previously written this tick. If the tick has already
     * ticked over (age mismatch) the old priority is stale and is overwritten unconditionally.
     */
    private fun claimBeamAim(ctx: SpellCtx, motile: Motile, aim: class_243, priority: Double) {
        val sameTick = (ctx.flags[AIM_TICK] ?: -1.0).toInt() == motile.age
        // Using >= means an equal priority loses, so the first caller in a tick wins ties. A new
        // tick overwrites regardless of priority.
        if (sameTick && (ctx.flags[AIM_PRIORITY] ?: 0.0) >= priority) return
        ctx.flags[AIM_TICK] = motile.age.toDouble()
        ctx.flags[AIM_PRIORITY] = priority
        ctx.flags[AIM_X] = aim.field_1352
        ctx.flags[AIM_Y] = aim.field_1351
        ctx.flags[AIM_Z] = aim.field_1350
    }
}
