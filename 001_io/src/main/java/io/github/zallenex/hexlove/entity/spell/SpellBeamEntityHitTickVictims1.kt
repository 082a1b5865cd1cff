package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243

private class SpellBeamEntityHitTickVictims1(
    private val ctx: SpellCtx, private val outer: SpellBeamEntity,
    private val mainPolyline: List<class_243>, private val reach: Double
) : (class_1309) -> Boolean {
    override fun invoke(it: class_1309): Boolean {
        // The caster is never its own victim.
        if (it === ctx.caster) return false
        if (!it.method_5805()) return false
        // class_1657 targets are skipped when method_7325 or field_7480 is set.
        if (it is class_1657 && (it.method_7325() || it.method_31549().field_7480)) return false
        // Measures from mid-height, half of method_17682 above method_19538.
        val center = it.method_19538().method_1031(0.0, it.method_17682() * 0.5, 0.0)
        // Reach widens by half of method_17681: reach 1.0, width 0.6 gives 1.3.
        return outer.distanceToBeamPath(
            mainPolyline,
            outer.bouncePoints,
            center
        ) <= reach + it.method_17681() * 0.5
    }
}
