package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMod
import io.github.zallenex.hexlove.spell.ThreadOp
import io.github.zallenex.hexlove.spell.TrailStyle
import io.github.zallenex.hexlove.spell.mod
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3419

/**
 * The T1 mob ingredient mods: each mob maps to one distinct effect.
 */
object ModsT1 {

    private const val SHEEP_WOOL_FLAG = "sheep_wool_done"
    private val COW_GRAVITY = 0.09

    private val COW: ThreadMod = mod("cow") {
        form = SpellForm.TOUCH
        trail = TrailStyle.DROPLET
        shape = SpellShape.HEAVY
        damage(2.0)
        widthMul(1.3)
        speedMul(0.65)
        knockback(1.0)
        // maxOf only ever raises gravity; a heavier value set elsewhere is kept.
        onMove { ctx -> ctx.motile?.let { it.gravity = maxOf(it.gravity, COW_GRAVITY) } }
    }

    private val SPIDER: ThreadMod = mod("spider") {
        form = SpellForm.TOUCH
        trail = TrailStyle.TORRENT
        shape = SpellShape.FAST
        damage(-1.0)
        speedMul(1.3)
        rangeMul(1.25)
        widthMul(0.75)
        onHit { ctx ->
            if (SpellImpact.cooldown(ctx, "weave", 50)) {
                ThreadOp.WEAVE.exec(ctx)
                ctx.level.method_8396(
                    null, SpellFx.blockSoundPos(ctx.point), HexloveSounds.SPELL_HOOK_WEAVE.value,
                    class_3419.field_15248, 0.8f, 1f + 0.4f * ctx.rng.nextFloat()
                )
            }
        }
    }

    private val PIG: ThreadMod = mod("pig") {
        form = SpellForm.TOUCH
        trail = TrailStyle.DROPLET
        damage(1.0)
        knockback(1.0)
        onHit { ctx ->
            if (SpellImpact.once(ctx, "pig_mud")) {
                spawnArea(ctx, AreaKind.PIG_MUD, 1.0, 100, 10)
            }
        }
    }

    private val SHEEP: ThreadMod = mod("sheep") {
        form = SpellForm.TOUCH
        trail = TrailStyle.FEATHER
        damage(-0.5)
        widthMul(1.2)
        onCast { ctx ->
            if (ctx.spell.form == SpellForm.AURA) {
                (ctx.overrideMuzzle ?: ctx.caster.method_19538()).let { muzzle ->
                    tryDropSheepWool(ctx, muzzle)
                }
            }
        }
        onHit { ctx -> tryDropSheepWool(ctx, ctx.point) }
        onEnd { ctx -> tryDropSheepWool(ctx, ctx.point) }
    }

    private val CHICKEN: ThreadMod = mod("chicken") {
        form = SpellForm.TOUCH
        trail = TrailStyle.FEATHER
        damage(1.0)
        speed(0.2)
        range(3.0)
        onCast { ctx ->
            ctx.setFlag("beam.rigid")
            ctx.setFlag("drop.hover")
        }
        // Zero gravity keeps the drop hovering, in line with the "drop.hover" flag.
        onMove { ctx -> ctx.motile?.let { it.gravity = 0.0 } }
    }

    private val ZOMBIE: ThreadMod = mod("zombie") {
        form = SpellForm.TOUCH
    }

    private val SKELETON: ThreadMod = mod("skeleton") {
        form = SpellForm.TOUCH
    }

    /** Drops the wool patch at most once per cast. */
    private fun tryDropSheepWool(ctx: SpellCtx, at: class_243) {
        // The flag is checked and set before spawning, so onCast, onHit and onEnd together drop at
        // most one patch per cast.
        if (ctx.flag(SHEEP_WOOL_FLAG)) return
        ctx.setFlag(SHEEP_WOOL_FLAG)
        spawnAreaAt(ctx, AreaKind.SHEEP_WOOL, at, 3.0, 100, 5)
    }

    /** Creeper blast sizing: scales with cast damage, clamped to a maximum. */
    private const val BLAST_BASE_RADIUS = 1.0
    private const val BLAST_RADIUS_PER_DAMAGE = 0.055
    private const val BLAST_MAX_RADIUS = 1.9

    private val CREEPER: ThreadMod = mod("creeper") {
        form = SpellForm.AURA
        trail = TrailStyle.SPARK
        damage(2.0)
        knockback(1.0)
        onHit { ctx ->
            if (SpellImpact.once(ctx, "creeper_blast")) creeperBlast(ctx)
        }
        // A cast that never hit anything still blasts at its end point. A cast that did hit
        // already blasted once through the guarded onHit.
        onEnd { ctx -> if (!ctx.everHit) creeperBlast(ctx) }
    }

    private fun creeperBlast(ctx: SpellCtx) {
        val at = ctx.point
        // Radius grows with damage and is clamped to 1.0..1.9; for example damage 10 gives 1.0 +
        // 10 * 0.055 = 1.55. Damage of about 16.4 or more hits the 1.9 cap, and negative damage
        // falls back to the base 1.0.
        val radius = (BLAST_BASE_RADIUS + ctx.damage * BLAST_RADIUS_PER_DAMAGE)
            .coerceIn(BLAST_BASE_RADIUS, BLAST_MAX_RADIUS)
        ctx.level.method_8437(
            ctx.caster, at.field_1352, at.field_1351, at.field_1350,
            radius.toFloat(),
            class_1937.class_7867.field_40888
        )
        ctx.level.method_43128(
            null, at.field_1352, at.field_1351, at.field_1350,
            HexloveSounds.SPELL_HOOK_CREEPER_BLAST.value, class_3419.field_15248, 0.7f, 1f
        )
    }

    fun all(): List<ThreadMod> = listOf(COW, PIG, SHEEP, CHICKEN, SPIDER, ZOMBIE, SKELETON, CREEPER)

    internal fun spawnArea(ctx: SpellCtx, kind: AreaKind, radius: Double, ticks: Int, period: Int) {
        spawnAreaAt(ctx, kind, ctx.point, radius, ticks, period)
    }

    internal fun spawnAreaAt(
        ctx: SpellCtx,
        kind: AreaKind,
        at: class_243,
        radius: Double,
        ticks: Int,
        period: Int
    ) {
        // Areas are only spawned on the server level; on any other level this returns without
        // doing anything.
        val level = ctx.level as? class_3218 ?: return
        @Suppress("UNCHECKED_CAST")
        val type = HexloveEntities.SPELL_AREA.value as class_1299<SpellAreaEntity>
        val e = SpellAreaEntity(type, level)
        e.initArea(kind.ordinal, at, radius, ticks, period)
        e.owner = ctx.caster
        e.rememberCast(ctx)

        // The entity is fully set up and published before it is added, so it never enters the
        // world unconfigured.
        e.publish(ctx, SpellFx.castCore(ctx), SpellFx.castShell(ctx), SpellFx.trailMask(ctx), SpellFx.shapeOf(ctx.spell))
        level.method_8649(e)
    }
}
