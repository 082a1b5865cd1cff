/*
 * Defines the eight Tier 1 thread mods with the `mod` builder: each one sets a form, a trail,
 * sometimes a shape, adjusts stats, and attaches onCast, onMove, onHit or onEnd hooks. Spider,
 * zombie and skeleton take their behaviour from separate mod objects. One-shot effects are gated
 * either by per-cast flags (`ctx.flag` and `setFlag`) or by `SpellImpact.once`. The lingering
 * patches go through `spawnAreaAt`, which builds a SpellAreaEntity, styles it from the cast and
 * adds it to the server world, and `all()` exposes the registered set.
 */
package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.ThreadMod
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
 * Vanilla animal / hostile mob mods — all **Tier 1**.
 */
object ModsT1 {

    /** Per-cast flag set once the sheep wool patch has been dropped. */
    private const val SHEEP_WOOL_FLAG = "sheep_wool_done"

    // ── Cow ────────────────────────────────────────────────────────────────────
    private val COW: ThreadMod = mod("cow") {
        form = SpellForm.TOUCH
        trail = TrailStyle.DROPLET
        shape = SpellShape.HEAVY
        damage(2.0)
        widthMul(1.3)
        speedMul(0.65)
        knockback(1.0)
        // Gravity only ever goes up to COW_GRAVITY here, on every move: 0.05 becomes 0.09, while
        // 0.12 is left alone. A spell with no motile is skipped.
        onMove { ctx -> ctx.motile?.let { it.gravity = maxOf(it.gravity, COW_GRAVITY) } }
    }

    // ── Pig ────────────────────────────────────────────────────────────────────
    private val PIG: ThreadMod = mod("pig") {
        form = SpellForm.TOUCH
        trail = TrailStyle.DROPLET
        damage(1.0)
        knockback(1.0)
        onHit { ctx ->
            if (SpellImpact.once(ctx, "pig_mud")) {
                // The patch has radius 1.0, lasts 100 ticks in total and uses a period of 10.
                spawnArea(ctx, AreaKind.PIG_MUD, 1.0, 100, 10)
            }
        }
    }

    // ── Sheep ──────────────────────────────────────────────────────────────────
    private val SHEEP: ThreadMod = mod("sheep") {
        form = SpellForm.TOUCH
        trail = TrailStyle.FEATHER
        damage(-0.5)
        widthMul(1.2)
        // `SheepAuraEffect` acts only for AURA casts. Because it runs at cast time, it takes the
        // shared wool flag before either hook below.
        onCast(SheepAuraEffect)
        // Both hook lines call the same flag-guarded helper, so only the first of aura, hit or end
        // actually places wool.
        onHit { ctx -> tryDropSheepWool(ctx, ctx.point) }
        onEnd { ctx -> tryDropSheepWool(ctx, ctx.point) }
    }

    // ── Sheep aura: one wool patch per cast ────────────────────────────────────

    internal fun tryDropSheepWool(ctx: SpellCtx, at: class_243) {
        // The flag is set before spawning. If `spawnAreaAt` returns early on a non-server level,
        // the cast still counts as done and never retries.
        if (ctx.flag(SHEEP_WOOL_FLAG)) return
        ctx.setFlag(SHEEP_WOOL_FLAG)
        // The wool patch is larger than the pig mud (radius 3.0), lasts 100 ticks and uses a
        // period of 5.
        spawnAreaAt(ctx, AreaKind.SHEEP_WOOL, at, 3.0, 100, 5)
    }

    // ── Chicken ────────────────────────────────────────────────────────────────
    private val CHICKEN: ThreadMod = mod("chicken") {
        form = SpellForm.TOUCH
        trail = TrailStyle.FEATHER
        damage(1.0)
        speed(0.2)
        range(3.0)
        // These two flag keys are set for other code that reads them under the same names.
        onCast { ctx ->
            ctx.setFlag("beam.rigid")
            ctx.setFlag("drop.hover")
        }
        // Gravity is forced to zero on every move, which overrides any value set earlier.
        onMove { ctx -> ctx.motile?.let { it.gravity = 0.0 } }
    }
    // ── Spider ─────────────────────────────────────────────────────────────────
    private val SPIDER = mod("spider", ModsT1SpiderMod)

    // ── Zombie ─────────────────────────────────────────────────────────────────
    private val ZOMBIE = mod("zombie", ModsT1ZombieMod)

    // ── Skeleton ───────────────────────────────────────────────────────────────
    private val SKELETON = mod("skeleton", ModsT1SkeletonMod)

    // ── Creeper ────────────────────────────────────────────────────────────────
    private val CREEPER: ThreadMod = mod("creeper") {
        form = SpellForm.AURA
        trail = TrailStyle.SPARK
        damage(2.0)
        knockback(1.0)
        onHit { ctx ->
            if (SpellImpact.once(ctx, "creeper_blast")) creeperBlast(ctx)
        }
        // A spell that ends without ever hitting still blasts at its end point, so a miss is not
        // silent.
        onEnd { ctx -> if (!ctx.everHit) creeperBlast(ctx) }
    }

    // ── Cow floaty charge ───────────────────────────────────────────────────

    /** Gravity used by the cow mod. */
    internal const val COW_GRAVITY = 0.09

    // ── Creeper blast ───────────────────────────────────────────────────────

    /** Creeper-blast radius: base plus growth per point of damage, capped at the maximum. */
    private const val BLAST_BASE_RADIUS = 1.0
    /**
     * Worked radius: damage 10 gives 1.0 + 0.55 = 1.55, and damage 20 gives 2.1, which is clamped
     * to 1.9. The cap is reached at about 16.4 damage.
     */
    private const val BLAST_RADIUS_PER_DAMAGE = 0.055
    private const val BLAST_MAX_RADIUS = 1.9

    /**
     * A small explosion at [SpellCtx.point], sized by the spell's damage, followed by the
     * creeper blast sound.
     */
    internal fun creeperBlast(ctx: SpellCtx) {
        val at = ctx.point
        // `coerceIn` also floors the radius at 1.0 when damage is zero or negative.
        val power = (BLAST_BASE_RADIUS + ctx.damage * BLAST_RADIUS_PER_DAMAGE)
            .coerceIn(BLAST_BASE_RADIUS, BLAST_MAX_RADIUS)
        // The caster is passed as the explosion's source entity, and the radius is narrowed to
        // Float.
        ctx.level.method_8437(ctx.caster, at.field_1352, at.field_1351, at.field_1350, power.toFloat(), class_1937.class_7867.field_40888)
        ctx.level.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
            HexloveSounds.SPELL_HOOK_CREEPER_BLAST.value, class_3419.field_15248, 0.7f, 1.0f)
    }

    /**
     * Each call builds a new list in this fixed order.
     */
    fun all(): List<ThreadMod> = listOf(
        COW, PIG, SHEEP, CHICKEN, SPIDER, ZOMBIE, SKELETON, CREEPER,
    )

    // ── Shared helpers ─────────────────────────────────────────────────────

    /**
     * Spawn a [io.github.zallenex.hexlove.entity.spell.SpellAreaEntity] at
     * [SpellCtx.point] for [ticks] total, then publish the full
     * styling bundle of the spell.
     */
    internal fun spawnArea(ctx: SpellCtx, kind: AreaKind, radius: Double, ticks: Int, period: Int) {
        spawnAreaAt(ctx, kind, ctx.point, radius, ticks, period)
    }

    /** Like [spawnArea] but at an explicit world position. */
    internal fun spawnAreaAt(
        ctx: SpellCtx,
        kind: AreaKind,
        at: class_243,
        radius: Double,
        ticks: Int,
        period: Int,
    ) {
        // The helper only works on a server level; on any other level it silently does nothing.
        val serverLevel = ctx.level as? class_3218 ?: return
        val e = SpellAreaEntity(HexloveEntities.SPELL_AREA.value as class_1299<SpellAreaEntity>, serverLevel)
        // The kind is passed by ordinal, so the stored value depends on the declaration order of
        // AreaKind.
        e.initArea(kind.ordinal, at, radius, ticks, period)
        e.setOwner(ctx.caster)
        e.rememberCast(ctx)
        // Styling is published before the entity is added to the world, so it is already present
        // when the entity spawns.
        e.publish(
            ctx,
            SpellFx.castCore(ctx),
            SpellFx.castShell(ctx),
            SpellFx.trailMask(ctx),
            SpellFx.shapeOf(ctx.spell),
        )
        serverLevel.method_8649(e)
    }

}
