/*
 * Runs a server-side aura that follows the caster, or a fixed override aim, for the spell's
 * duration and hits living entities inside its radius on a fixed tick period. Each server tick
 * moves the entity onto the anchor, checks for expiry, may emit the spider perimeter ring, and
 * every tickPeriod ticks fires the onTick hooks and then hitTick. hitTick gathers victims in a
 * sphere, may trim them to the nearest few by pierce, and for each one writes target, point and
 * damage into the shared SpellCtx before the onHit hooks, damage, knockback and the spider pull.
 * On the client the tick only starts the form's loop, once.
 */
package io.github.zallenex.hexlove.entity.spell

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.client.ClientBridges
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSounds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3959
import net.minecraft.class_3965

/**
 * A quiet shell of power anchored on the caster (or an override aim) that hits
 * everything inside its radius. When spider was donated, it also webs the
 * perimeter: every few ticks wisps trace a ring around the aura, and each hit
 * pulls victims toward the centre and slows them, so they cannot simply walk out.
 */
class SpellAuraEntity(type: class_1299<out SpellAuraEntity>, level: class_1937) : AbstractSpellEntity(type, level) {

    /**
     * Ticks counted by this entity itself, checked against the duration and against lastHitTick to
     * schedule hits.
     */
    private var localAge = 0
    private var lastHitTick = 0
    private var syncedOnce = false
    /**
     * Null until hasSpider first runs, then keeps that answer for the rest of this entity's life,
     * so later changes to the spell's threads are not seen.
     */
    private var spiderCached: Boolean? = null

    /**
     * True when any thread's donor has the path spider; the scan runs once and also stores its
     * result in spiderCached.
     */
    private fun hasSpider(ctx: SpellCtx): Boolean = spiderCached
        ?: ctx.spell.allThreads.any { it.donor.method_12832() == "spider" }.also { spiderCached = it }

    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) {
            // loopStarted is set after the first client tick even when loopEventFor returns null,
            // so no start is tried again.
            if (!loopStarted) {
                ClientBridges.loopEventFor(SpellForm.AURA)?.let {
                    ClientBridges.startSpellFormLoop(this, it, 0.28f)
                }
                loopStarted = true
            }
            return
        }

        // Without a context there is nothing to cast, so the entity discards itself at once.
        val ctx = ctx ?: run { method_31472(); return }
        if (!syncedOnce) {
            // Copies the range into renderWidth on the first server tick only.
            renderWidth = ctx.stats.range.toFloat()
            syncedOnce = true
        }
        // Duration is in seconds, so 3.0 gives 60 ticks; the check is localAge > duration, so the
        // aura still hits on tick 60 and ends on tick 61.
        val duration = (ctx.stats.duration * 20).toInt()
        val anchor = ctx.overrideAim ?: ctx.caster.method_19538()

        localAge++
        if (localAge > duration) {
            // Clears motile and moves the point to the anchor before the onEnd hooks, so they see
            // where the aura stood rather than the last victim.
            ctx.motile = null
            ctx.point = anchor
            ctx.spell.fireHooks(ctx) { hook -> hook.onEnd(ctx) }
            SpellSounds.playEnd(method_37908(), anchor, SpellForm.AURA)
            method_31472()
            return
        }
        // Re-placed on the anchor every tick, so without an override aim the aura moves with the
        // caster.
        method_5814(anchor.field_1352, anchor.field_1351, anchor.field_1350)

        // Spider's web: sparse wisps trace the perimeter of the aura.
        if (hasSpider(ctx) && localAge % SPIDER_PERIMETER_PARTICLE_PERIOD == 0) {
            emitPerimeter(ctx, anchor)
        }

        // Turns hits per second into ticks between hits: tickRate 4 gives 5 and 0.5 gives 40,
        // while anything above 20 truncates to 0 and is raised to 1.
        val tickPeriod = max(1, (20.0 / ctx.stats.tickRate).toInt())
        // lastHitTick starts at 0, so the first hit lands on tick tickPeriod rather than tick 1; a
        // period of 5 hits on ticks 5, 10, 15.
        if (localAge - lastHitTick >= tickPeriod) {
            lastHitTick = localAge
            ctx.motile = null
            ctx.spell.fireHooks(ctx) { hook -> hook.onTick(ctx) }
            hitTick(ctx)
        }
    }

    private fun emitPerimeter(ctx: SpellCtx, anchor: class_243) {
        val server = method_37908() as? class_3218 ?: return
        val radius = ctx.stats.range
        // The ring turns 0.05 radians per tick, so rings emitted every 4 ticks are each rotated
        // 0.2 radians from the one before.
        val phase = (localAge * 0.05) % (PI * 2)
        // Sixteen points 22.5 degrees apart at the full range, just above the anchor's height.
        repeat(PERIMETER_POINTS) { i ->
            val angle = (i.toDouble() / PERIMETER_POINTS) * PI * 2 + phase
            val x = anchor.field_1352 + radius * cos(angle)
            val z = anchor.field_1350 + radius * sin(angle)
            server.method_14199(
                ConjureParticleOptions(SPIDER_WEB_COLOUR),
                x, anchor.field_1351 + 0.15, z, 0, 0.0, 0.02, 0.0, 0.0,
            )
        }
    }

    private fun hitTick(ctx: SpellCtx) {
        val server = method_37908() as? class_3218 ?: return

        val overrideAim = ctx.overrideAim
        val centre = overrideAim ?: ctx.caster.method_19538()
        // Line of sight is traced from half a block above the override aim, or from the caster's
        // eyes when there is none.
        val origin = overrideAim?.method_1031(0.0, 0.5, 0.0) ?: ctx.caster.method_33571()
        val radius = ctx.stats.range
        val throughWalls = ctx.flag("aura.through_blocks")
        // A cube of side 2 × radius around the centre; the filter then trims it to a sphere
        // measured to each entity's feet.
        val box = class_238.method_30048(centre, radius * 2, radius * 2, radius * 2)
        // Leaves out the caster, dead entities, and players in spectator or creative mode.
        var victims: List<class_1309> = server.method_8390(class_1309::class.java, box) { e ->
            e != ctx.caster && e.method_5805() &&
                (e !is class_1657 || (!e.method_7325() && !e.method_31549().field_7480)) &&
                e.method_19538().method_1022(centre) <= radius &&
                (throughWalls || hasLineOfSight(origin, e))
        }
        // With pierce 2 and five entities in range, only the two closest by squared distance are
        // hit; pierce 0 keeps every victim.
        if (ctx.stats.pierce > 0) {
            victims = victims.sortedBy { it.method_19538().method_1025(centre) }.take(ctx.stats.pierce)
        }

        val spiderActive = hasSpider(ctx)
        for (victim in victims) {
            // ctx is shared and overwritten for each victim, so hooks must read target, point and
            // damage during their own onHit call.
            ctx.target = victim
            val hitPoint = victim.method_19538().method_1031(0.0, victim.method_17682() * 0.5, 0.0)
            ctx.point = hitPoint
            // Damage is reset for every victim, so a hook's change to ctx.damage does not carry
            // over to the next one.
            ctx.damage = ctx.stats.potency * SpellForm.AURA.potencyMultiplier
            ctx.everHit = true
            ctx.spell.fireHooks(ctx) { hook -> hook.onHit(ctx) }
            SpellImpact.hurt(ctx, victim, ctx.damage)
            SpellImpact.knock(ctx, victim, centre, ctx.stats.knockback)
            SpellFx.burst(server, ctx.point, coreColour, 2, 0.2)

            if (spiderActive) {
                // Pull victims toward the centre — the gentle web.
                val toCentre = centre.method_1020(victim.method_19538())
                val len = toCentre.method_1033()
                // Skips the pull within 0.1 blocks of the centre, where dividing by the length
                // would blow up the vector.
                if (len > 0.1) {
                    // Normalises the offset and scales it by min(0.28, 0.6), so each hit adds 0.28
                    // blocks per tick of velocity toward the centre.
                    val pull = toCentre.method_1021(1.0 / len).method_1021(SPIDER_PULL_STRENGTH.coerceAtMost(SPIDER_PULL_MAX_SPEED))
                    victim.method_18799(victim.method_18798().method_1019(pull))
                    // Marks the velocity as changed so the pull reaches the client.
                    victim.field_6037 = true
                }
                // Light slowness so they don't simply walk out.
                victim.method_6092(class_1293(class_1294.field_5909, 60, 1, false, false))
            }
        }
        // Drawn after every hit pass, even when no victim was found.
        SpellFx.ring(server, centre.method_1031(0.0, 0.1, 0.0), class_243(0.0, 1.0, 0.0), radius, shellColour, 14)
    }

    /** True when no block stands between [from] and the middle of [target]. */
    internal fun hasLineOfSight(from: class_243, target: class_1309): Boolean {
        // Aims at the target's mid-height, not at its feet.
        val to = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0)
        val clip: class_3965 = method_37908().method_17742(
            class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this),
        )
        // A block hit by the collider-shape ray counts as blocking; fluids are ignored.
        return clip.method_17783() != class_239.class_240.field_1332
    }

    companion object {
        private const val SPIDER_WEB_COLOUR = 0xFFFFFF
        private const val PERIMETER_POINTS = 16
        private const val SPIDER_PERIMETER_PARTICLE_PERIOD = 4 // every N ticks
        private const val SPIDER_PULL_STRENGTH = 0.28
        private const val SPIDER_PULL_MAX_SPEED = 0.6
    }
}
