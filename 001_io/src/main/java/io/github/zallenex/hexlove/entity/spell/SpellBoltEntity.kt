package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.Motile
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.cast.BlockDamageAccumulator
import io.github.zallenex.hexlove.spell.cast.HoglinShotgun
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import io.github.zallenex.hexlove.spell.cast.SpellSounds
import io.github.zallenex.hexlove.spell.cast.SpellTrails

import kotlin.math.ceil
import kotlin.math.max

import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1675
import net.minecraft.class_1937
import net.minecraft.class_2350
import net.minecraft.class_238
import net.minecraft.class_239
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_3218
import net.minecraft.class_3959
import net.minecraft.class_3966

/**
 * Flying projectile entity shared by projectile-shaped spells: bolts, rain drops, shards,
 * hoglin pellets, and block-ignoring phantoms.
 *
 * Physical properties come from [SpellCtx.stats] and the spell's [SpellCtx.flags]; the entity
 * runs the physics and fires the spell's hooks on tick, on target hit and at the end of flight.
 *
 * The bolt moves in sub-steps, stops on blocks (unless it ignores them or bounces) and hits
 * living entities until its pierce count is used up or its range is travelled.
 */
class SpellBoltEntity(type: class_1299<out SpellBoltEntity>, level: class_1937) :
	AbstractSpellEntity(type, level), Motile {

	// --- Private instance flags ---
	private var isDropFlag = false
	private var isShardFlag = false

	/** Damage multiplier applied on hit (shards and hoglin pellets). */
	var damageScale = 1.0
		private set

	// Per-dropIndex homing eligibility: every 3rd drop has live homing.
	var homingAllowed = true
		private set

	var magmaDepth = 0
		private set

	/** Base render width override (for drops and shards); -1.0 means use ctx.stats.width. */
	private var baseWidthOverride = -1.0

	// Entity ids already hit; cleared when the bolt starts returning so targets can be hit again.
	private val hitEntities = mutableSetOf<Int>()

	private var localAge = 0
	private var localTravelled = 0.0
	private var localGravity = 0.03
	private var localIgnoresBlocks = false
	private var localWidthScale = 1.0
	private var localReturning = false
	private val localFlags = HashMap<String, Double>()

	// Client ring buffer for trail rendering; most recent point at index 0.
	val trailPoints = ArrayDeque<class_243>()

	// Set by markPelletScale(); routes hits through HoglinShotgun.
	private var isHoglinPelletFlag = false

	private var syncTarget: class_243? = null
	private var syncPrev:   class_243? = null
	private var syncVelocity: class_243 = class_243.field_1353

	// --- Motile ---

	override fun currentPos(): class_243 = method_19538()

	override fun currentVelocity(): class_243 = method_18798()

	override fun setVelocity(v: class_243) {
		method_18799(v)
	}

	override var age: Int
		get() = localAge
		set(value) { localAge = value }

	override var travelled: Double
		get() = localTravelled
		set(value) { localTravelled = value }

	override var ignoresBlocks: Boolean
		get() = localIgnoresBlocks
		set(value) { localIgnoresBlocks = value }

	override var gravity: Double
		get() = localGravity
		set(value) { localGravity = value }

	override var widthScale: Double
		get() = localWidthScale
		set(value) { localWidthScale = value }

	override var returning: Boolean
		get() = localReturning
		set(value) {
			// Targets are cleared only on the switch from outbound to returning, so each one can
			// be struck once per leg; setting returning to true again keeps the set.
			if (value && !localReturning) hitEntities.clear()
			localReturning = value
		}

	override val flags: MutableMap<String, Double>
		get() = localFlags

	// --- Setters / accessors for the spawn-time markers ---

	/** Mark as a rain drop with its own width; only every 3rd drop index gets live homing. */
	fun markDrop(width: Double, dropIndex: Int = 0) {
		isDropFlag = true
		baseWidthOverride = width
		// Indices 0, 3, 6 and so on home.
		homingAllowed = dropIndex % 3 == 0
	}

	/** Mark as a shard with its own damage scale, width and magma depth. */
	fun markShard(scale: Double, width: Double, depth: Int = 0) {
		isShardFlag = true
		damageScale = scale
		baseWidthOverride = width
		magmaDepth = depth
	}

	/** Mark as a hoglin pellet; sets isHoglinPelletFlag and stores scale in damageScale for onTargetHit(). */
	fun markPelletScale(scale: Double) {
		damageScale = scale
		isHoglinPelletFlag = true
	}

	val isShard: Boolean
		get() = isShardFlag

	val isHoglinPellet: Boolean
		get() = isHoglinPelletFlag

	// --- Main tick ---

	override fun method_5773() {
		super.method_5773()

		if (method_37908().field_9236) {
			clientTick()
			return
		}

		// With no ctx no hooks or stats exist, so the entity removes itself.
		val ctx = this.ctx ?: run { method_31472(); return }

		// Expose this entity as the Motile target for spells and modifiers.
		ctx.motile = this

		val ttl = when {
			isDropFlag          -> DROP_MAX_TTL
			localIgnoresBlocks  -> PHANTOM_MAX_TTL
			else                -> Integer.MAX_VALUE
		}
		// The age is raised before the check, so a drop flies 60 ticks and ends on the 61st. Drops
		// take the drop limit even if they ignore blocks. Other bolts never end by age, only by
		// block, pierce or range.
		if (++localAge > ttl) { ctx.point = method_19538(); endWith(); return }

		// Per-tick movement hooks.
		ctx.spell.fireHooks(ctx) { it.onMove(ctx) }

		// Any override of zero or less falls back to the stats width.
		val baseW = if (baseWidthOverride > 0.0) baseWidthOverride else ctx.stats.width
		val w = (baseW * localWidthScale).toFloat()
		// Changes of 0.01 or less leave renderWidth as it is.
		if (Math.abs(w - renderWidth) > 0.01f) {
			renderWidth = w
		}

		// Gravity.
		if (localGravity != 0.0) {
			// Gravity is added before moving, so this tick's path already bends.
			method_18799(method_18798().method_1031(0.0, -localGravity, 0.0))
		}

		// Move in sub-steps of at most 0.25 blocks so fast bolts cannot skip past blocks or entities.
		val from = method_19538()
		val vel  = method_18798()
		// Example: speed 1.1 gives ceil(4.4) = 5 steps of 0.22. Zero speed still takes one step.
		val steps = max(1, ceil(vel.method_1033() / 0.25).toInt())
		val stepVel = vel.method_1021(1.0 / steps)
		var pos = from

		for (i in 0 until steps) {
			val next = pos.method_1019(stepVel)

			// Block collision (ignoresBlocks phantoms pass through terrain).
			if (!localIgnoresBlocks) {
				val col = method_37908().method_17742(class_3959(pos, next,
					class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
				if (col.method_17783() == class_239.class_240.field_1332) {
					// The bounce is tried before recording hitBlock, so a bounce leaves
					// ctx.hitBlock and ctx.point unchanged.
					if (tryBounce(ctx, col.method_17780(), col.method_17784())) {
						// Push slightly off the face so the next tick does not start inside the block.
						val n = col.method_17780().method_10163()
						// Moved 0.05 along the face normal.
						method_33574(col.method_17784().method_1031(n.method_10263() * 0.05, n.method_10264() * 0.05, n.method_10260() * 0.05))
						// Only whole sub-steps completed before the bounce are added to travelled,
						// not the part up to the face. The tick then returns early, so the rest of
						// its sub-steps and the range check are skipped.
						localTravelled += pos.method_1020(from).method_1033()
						bounceFx(col.method_17784())
						return
					}
					ctx.hitBlock = col.method_17777()
					ctx.point    = col.method_17784()
					method_33574(col.method_17784())
					endWith()
					return
				}
			}

			// Entity detection (Drops use a fixed inflated box for generous hits).
			val hitW = if (isDropFlag) 0.6 else w.toDouble()
			val box = class_238(pos, next).method_1014(hitW)

			val ent: class_3966? =
				if (isDropFlag) {
					// Manual swept inflated entity box search for raindrops.
					findDropHit(pos, next, box, ctx)
				} else {
					class_1675.method_18077(method_37908(), this, pos, next, box) { e ->
						e is class_1309 && e != ctx.caster &&
								!hitEntities.contains(e.method_5628())
					}
				}

			if (ent != null) {
				val target = ent.method_17782() as class_1309
				hitEntities.add(target.method_5628())
				onTargetHit(target, ent.method_17784())
				// Stop once the pierce count is used up.
				if (hitEntities.size > ctx.stats.pierce) {
					// hitEntities counts distinct targets since the last return. Pierce 0 ends on
					// the first hit and pierce 2 on the third.
					endWith()
					return
				}
			}

			pos = next
		}

		method_33574(pos)
		val dx = pos.method_1020(from).method_1033()
		localTravelled += dx

		// Returning bolts are exempt from the range limit and must end by block or pierce.
		if (!localReturning && localTravelled >= ctx.stats.range) { ctx.point = method_19538(); endWith() }
	}

	// --- Client interpolation ---
	//
	// Server position updates only set a target; the client extrapolates with the velocity
	// observed between updates and blends toward the target each tick.

	override fun method_5759(x: Double, y: Double, z: Double,
	                         yRot: Float, xRot: Float, steps: Int, teleport: Boolean) {
		val incomPos = class_243(x, y, z)
		// Velocity is estimated from successive sync positions.
		syncPrev?.let { syncVelocity = incomPos.method_1020(it) }
		syncPrev = incomPos
		syncTarget = incomPos

		method_5710(yRot, xRot)
		// Snap on teleport, or while there is no sync velocity yet (first update or stationary),
		// since extrapolation has nothing to go on.
		if (teleport || syncVelocity.method_1027() < 1e-9) {
			method_5814(x, y, z)
		}
	}

	private fun clientTick() {
		advanceClientPosition()
		trailPoints.addFirst(method_19538())
		// Keeps at most TRAIL_POINTS points, dropping the oldest.
		while (trailPoints.size > TRAIL_POINTS) trailPoints.removeLast()

		SpellTrails.emit(method_37908(), method_19538(), syncVelocity, trailMask,
			shellColour, coreColour, field_6012)
	}

	/**
	 * Extrapolates by the sync velocity and pulls a quarter of the remaining error per tick;
	 * snaps to the target when the error grows too large.
	 */
	private fun advanceClientPosition() {
		val target = syncTarget ?: return
		val predicted = method_19538().method_1019(syncVelocity)
		val error = target.method_1020(predicted)
		// The snap threshold is the larger of 2 blocks and three sync steps. Example: sync speed
		// 1.0 gives 3, so an error over 3 blocks snaps. Squared lengths are compared to avoid a
		// square root.
		val madError = Math.max(2.0, syncVelocity.method_1033() * 3.0)
		val next = if (error.method_1027() > madError * madError) target
			else predicted.method_1019(error.method_1021(0.25))
		method_5814(next.field_1352, next.field_1351, next.field_1350)
	}

	// --- Hit handling ---

	/** Per-target hit: fire the hit hooks, deal damage and knockback, spawn impact FX. */
	private fun onTargetHit(target: class_1309, hitPoint: class_243) {
		val ctx = this.ctx ?: return
		val base = if (isDropFlag) SpellForm.RAIN.potencyMultiplier else SpellForm.BOLT.potencyMultiplier
		ctx.target = target
		ctx.point  = hitPoint
		// Damage is set before the hooks fire, so hooks can read or change ctx.damage before it is
		// dealt. Example: potency 10 and damageScale 0.5 give 5 times the form multiplier.
		ctx.damage = ctx.stats.potency * base * damageScale
		ctx.everHit = true
		ctx.spell.fireHooks(ctx) { it.onHit(ctx) }
		// Pellets leave damage and knockback to HoglinShotgun.
		if (isHoglinPelletFlag) HoglinShotgun.pelletHit(ctx, target, ctx.damage, method_19538())
		else {
			SpellImpact.hurt(ctx, target, ctx.damage)
			SpellImpact.knock(ctx, target, method_19538(), ctx.stats.knockback)
		}
		// Impact VFX at the struck point.
		method_37908().let { lvl ->
			if (lvl is class_3218) {
				SpellFx.burst(lvl, hitPoint, coreColour, 8, 0.25)
				SpellFx.ring(lvl, hitPoint, method_18798().method_1029(),
					(renderWidth * 2.0).coerceAtLeast(0.4), shellColour, 10)
			}
		}
	}

	private fun bounceFx(at: class_243) {
		val lvl = method_37908()
		if (lvl is class_3218) SpellFx.burst(lvl, at, shellColour, 4, 0.12)
	}

	/**
	 * Drop hit test: the living entity whose box, inflated by 0.5, is crossed closest to the start
	 * of the sub-step segment.
	 */
	private fun findDropHit(from: class_243, to: class_243, box: class_238, ctx: SpellCtx): class_3966? {
		val candidates = method_37908().method_8333(this, box) { e ->
			e is class_1309 && e != ctx.caster && !hitEntities.contains(e.method_5628()) && e.method_5805()
		}
		var best: class_3966? = null
		var bestDist = Double.MAX_VALUE
		for (e in candidates) {
			val target = e as class_1309
			val inflated = target.method_5829().method_1014(0.5)
			// Candidates whose 0.5-inflated box the segment misses are skipped. The nearest
			// crossing wins by squared distance from the segment start.
			val clip = inflated.method_992(from, to).orElse(null) ?: continue
			val d = from.method_1025(clip)
			if (d < bestDist) {
				bestDist = d; best = class_3966(target, clip)
			}
		}
		return best
	}

	// --- Bounce / wall logic -----------------------------------------------

	/**
	 * Returns true if the bolt bounced off the struck face instead of ending.
	 */
	private fun tryBounce(ctx: SpellCtx, face: class_2350, hitLocation: class_243): Boolean {
		// bounces.any_until holds an age. Slime bouncing lasts while localAge is below it, wins
		// over the ground and wall counts, and uses none of them.
		val slime = (ctx.flags["bounces.any_until"] ?: 0.0) > localAge
		// Floors also count here, so wall bounces never apply to Y faces. A ceiling hit outside
		// the slime window ends the bolt.
		val ceiling = face.method_10166() == class_2350.class_2351.field_11052
		val ground  = face == class_2350.field_11036
		val groundN = (ctx.flags["bounces.ground"] ?: 0.0).toInt()
		val wallN   = (ctx.flags["bounces.wall"]   ?: 0.0).toInt()

		// Slime: plain reflection off any face while the bounce window is open.
		if (slime) { reflect(face); return true }

		// Rabbit Foot: a ground bounce grows the bolt, boosts its damage and refunds some range.
		if (ground && groundN > 0) {
			ctx.flags["bounces.ground"] = (groundN - 1).toDouble()
			widthScale *= 1.20; ctx.stats.potency *= 1.45
			// Example: range 20, travelled 15 becomes 7; travelled 5 is clamped to 0.
			travelled = (travelled - ctx.stats.range * 0.4).coerceAtLeast(0.0)
			reflect(face, horizontalKeep = 0.70, verticalKeep = 0.75); return true
		}

		// Wall bounce: reflect and leave a web strand along the new direction.
		if (!ceiling && wallN > 0) {
			ctx.flags["bounces.wall"] = (wallN - 1).toDouble()
			reflect(face)
			val v = method_18798()
			// A near-zero velocity after reflecting has no direction, so no strand is spawned.
			if (v.method_1027() > 1.0e-9) {
				val lvl = method_37908()
				if (lvl is class_3218) {
					// Anchor just off the struck face, then probe up to 12 blocks ahead for the strand's end.
					val faceNormal = class_243(face.method_10163().method_10263().toDouble(),
						face.method_10163().method_10264().toDouble(), face.method_10163().method_10260().toDouble())
					val anchor = hitLocation.method_1019(faceNormal.method_1021(0.03))
					val dir = v.method_1029()
					val from = anchor.method_1019(dir.method_1021(0.05))
					val to   = anchor.method_1019(dir.method_1021(12.0))
					val grounded = method_37908().method_17742(class_3959(from, to, class_3959.class_3960.field_17558,
						class_3959.class_242.field_1348, this))
					val endpoint = if (grounded.method_17783() == class_239.class_240.field_1332) {
						val backOff = grounded.method_17780().method_10163()
						// The end is pulled 0.15 back off the struck face.
						grounded.method_17784().method_1031(backOff.method_10263() * 0.15,
							backOff.method_10264() * 0.15, backOff.method_10260() * 0.15)
					} else to
					val effectiveLength = anchor.method_1022(endpoint).coerceAtLeast(1.5)
					val endpointPoint = anchor.method_1019(dir.method_1021(effectiveLength))
					lvl.let { SpellWebStrandEntity.spawn(it, ctx.caster as class_1657, anchor, endpointPoint) }
				}
			}
			return true
		}
		return false
	}

	/**
	 * Mirror-reflect the velocity about the struck face's axis.
	 *
	 * On the Y axis, [horizontalKeep] scales the X/Z parts and [verticalKeep] scales the flipped
	 * Y part; X and Z reflections are exact mirrors.
	 */
	private fun reflect(face: class_2350, horizontalKeep: Double = 1.0, verticalKeep: Double = 0.6) {
		val v = method_18798()
		val nv = when (face.method_10166()) {
			class_2350.class_2351.field_11048 -> class_243(-v.field_1352, v.field_1351, v.field_1350)
			// The default verticalKeep of 0.6 also applies to slime bounces off floors and
			// ceilings, so each one keeps 60% of the vertical speed.
			class_2350.class_2351.field_11052 -> class_243(v.field_1352 * horizontalKeep, -v.field_1351 * verticalKeep, v.field_1350 * horizontalKeep)
			class_2350.class_2351.field_11051 -> class_243(v.field_1352, v.field_1351, -v.field_1350)
			else -> v
		}
		method_18799(nv)
	}

	// --- End of life -------------------------------------------------------

	private fun endWith() {
		val ctx = this.ctx
		// Read before the end hooks run, so the end sound reflects hits made during flight.
		val hadHit = ctx?.everHit ?: false
		// Full bolts fire the end hooks; rain drops with "sniff" damage the block they struck.
		if (ctx != null && !isDropFlag && !isShardFlag) {
			ctx.motile = this
			ctx.spell.fireHooks(ctx) { it.onEnd(ctx) }
		} else if (isDropFlag && ctx?.flag("sniff") == true && ctx.hitBlock != null) {
			(method_37908() as? class_3218)?.let {
				BlockDamageAccumulator.hit(it, ctx.hitBlock!!)
			}
		}
		// End-of-flight feedback: burst, plus a sound for drops or for bolts that hit nothing.
		method_37908().let { lvl ->
			if (lvl is class_3218) {
				SpellFx.burst(lvl, method_19538(), shellColour, 5, 0.2)
				if (isDropFlag) {
					SpellSounds.playRainDrop(lvl, method_19538())
				} else if (!hadHit && !isShardFlag) {
					SpellSounds.playEnd(lvl, method_19538(), SpellForm.BOLT)
				}
			}
		}
		// Removal comes last so the effects above use the final position.
		method_31472()
	}

	// --- Persistence -------------------------------------------------------

	override fun method_5652(tag: class_2487) {
		super.method_5652(tag)
		// Only the drop and shard flags and the base width are saved. damageScale, magmaDepth,
		// homingAllowed and the pellet flag return to their defaults on load.
		tag.method_10556("drop",  isDropFlag)
		tag.method_10556("shard",  isShardFlag)
		tag.method_10549("bw",  baseWidthOverride)
	}

	override fun method_5749(tag: class_2487) {
		super.method_5749(tag)
		isDropFlag = tag.method_10577("drop")
		isShardFlag = tag.method_10577("shard")
		// A missing width loads as -1.0, meaning use the stats width.
		baseWidthOverride = if (tag.method_10545("bw")) tag.method_10574("bw") else -1.0
	}

	companion object {
		const val DROP_MAX_TTL = 60
		const val PHANTOM_MAX_TTL = 400
		const val TRAIL_POINTS = 14
		// Fraction of the client sync error corrected per tick.
		const val SYNC_CORRECTION = 0.25

		// Tuning for the Rabbit Foot ground bounce.
		const val RABBIT_BOUNCE_SIZE_GAIN        = 1.2
		const val RABBIT_BOUNCE_DAMAGE_GAIN      = 1.45
		const val RABBIT_BOUNCE_RANGE_REFUND     = 0.4
		const val RABBIT_BOUNCE_HORIZONTAL_KEEP  = 0.7
		const val RABBIT_BOUNCE_VERTICAL_KEEP    = 0.75
	}
}
