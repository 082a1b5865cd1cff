package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.cast.SpellCast
import io.github.zallenex.hexlove.spell.cast.SpellImpact

import net.minecraft.class_243

/**
 * t4 · vex — a smoke wisp that passes through blocks.
 *
 * Cast as a bolt, it remembers its resolved endpoint, opens a portal at the muzzle, and on its
 * first ticks of flight warps straight to that endpoint, opening a second portal there. If it
 * ends without having hit anything, it hurts the living things close to where it ended and bursts
 * there.
 */
val ModsT4Vex: ModSpec.() -> Unit = {
    form = SpellForm.AURA
    shape = SpellShape.WISP
    trail = TrailStyle.SMOKE
    damage(2.0)
    speed(2.0)
    rangeMul(1.5)

    onCast { ctx ->
        // reach through walls for both touch and aura
        ctx.setFlag("touch.through_blocks")
        // Both flags are set whatever the form, so a touch or aura vex reaches through walls too.
        ctx.setFlag("aura.through_blocks")
        // only a bolt warps to its endpoint
        if (ctx.spell.form != SpellForm.BOLT) return@onCast

        // The endpoint is resolved once at cast and split into three flag values, so onMove can
        // read it back from the context.
        val dest = ModsT4.vexEndpoint(ctx)
        ctx.flags["vex.tx"] = dest.field_1352
        ctx.flags["vex.ty"] = dest.field_1351
        ctx.flags["vex.tz"] = dest.field_1350
        // This marks the warp as pending. onMove clears it after jumping, so the warp happens at
        // most once.
        ctx.setFlag("vex.warp")
        // a portal opens at the muzzle as the spell leaves
        ModsT4.openVexPortal(ctx.level, SpellCast.muzzleOf(ctx.caster))
    }

    // passes through blocks; a warping bolt jumps to the stored endpoint once
    onMove { ctx ->
        val m = ctx.motile ?: return@onMove
        // This is set on every move, so the spell ignores blocks for its whole flight, whether it
        // warps or not.
        m.ignoresBlocks = true
        if (!ctx.flag("vex.warp")) return@onMove

        val bolt = m as? SpellBoltEntity ?: return@onMove
        // Past age 1 the warp is skipped, and the bolt keeps its normal path.
        if (bolt.age > 1) return@onMove       // only the opening flight

        val tx = ctx.flags["vex.tx"] ?: return@onMove
        val ty = ctx.flags["vex.ty"] ?: return@onMove
        val tz = ctx.flags["vex.tz"] ?: return@onMove
        bolt.method_5814(tx, ty, tz)
        ModsT4.openVexPortal(ctx.level, class_243(tx, ty, tz))
        ctx.flags.remove("vex.warp")
    }

    onEnd { ctx ->
        // only a spell that hit nothing hurts what's nearby and bursts where it ended
        if (ctx.everHit) return@onEnd
        val at = ctx.point
        ModsT3.nearbyLiving(ctx, at, radius = 1.0).forEach {
            // Damage is raised to at least potency, so a low base damage still hurts by potency.
            SpellImpact.hurt(ctx, it, ctx.damage.coerceAtLeast(ctx.stats.potency))
        }
        ModsT4.vexBurst(ctx, at)
    }
}
