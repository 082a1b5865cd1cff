package io.github.zallenex.hexlove.bond

import io.github.zallenex.hexlove.behavior.BehaviorController
import io.github.zallenex.hexlove.behavior.BehaviorKind
import io.github.zallenex.hexlove.behavior.BehaviorTracker
import io.github.zallenex.hexlove.behavior.LovePull
import io.github.zallenex.hexlove.charm.CourtshipManager
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.networking.BondSync

import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_3218
import net.minecraft.class_3222

/**
 * Reads and writes the bonds of an entity (love, jealousy, heartbreak, siren, courtship, phantom
 * ideal) through its [BondData]. Setting a bond on a mob installs its goals through
 * [BehaviorController] and removing it restores the mob's own; a player's change is sent to its
 * client through [BondSync]. [ThreadStore] is the sibling facade for the thread states.
 */
object BondStore {
    /** Ticks between two courtship checks in [tick]. */
    private const val COURTSHIP_INTERVAL = 20

    /** The pull on a player in love at full strength, in blocks per tick, per tick. */
    private const val LOVE_PULL_STRENGTH = 0.08

    /** Ticks between two HUD updates of a bonded player's targets. */
    private const val HUD_INTERVAL = 10L

    private fun data(entity: class_1297): BondData? =
        (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()

    /** The entity's love bond, or null. */
    fun love(entity: class_1297): LoveBond? = data(entity)?.love

    /** The entity's jealousy bond, or null. */
    fun jealousy(entity: class_1297): JealousyBond? = data(entity)?.jealousy

    /** The entity's heartbreak, or null. */
    fun heartbreak(entity: class_1297): HeartbreakState? = data(entity)?.heartbreak

    /** The siren call the entity follows, or null. */
    fun siren(entity: class_1297): SirenState? = data(entity)?.siren

    /** The entity's courtship, or null. */
    fun courtship(entity: class_1297): CourtshipState? = data(entity)?.courtship

    /** The hollow's musk the entity carries, or null. */
    fun pheromone(entity: class_1297): PheromoneState? = data(entity)?.pheromone

    /** Whether the entity's heartbreak has not yet run out. */
    fun isHeartbroken(entity: class_1297): Boolean =
        heartbreak(entity)?.let { it.expiresAt > entity.method_37908().method_8510() } ?: false

    /** Binds [entity] in love; a mob follows and defends its lover. */
    fun setLove(entity: class_1297, bond: LoveBond) {
        entity.bonds.love = bond
        armed(entity) { BehaviorController.applyLove(it, bond) }
    }

    /** Makes [entity] jealous over [JealousyBond.target]; a mob guards it and strikes intruders. */
    fun setJealousy(entity: class_1297, bond: JealousyBond) {
        entity.bonds.jealousy = bond
        armed(entity) { BehaviorController.applyJealousy(it, bond) }
    }

    /** Lures [entity] toward a phantom ideal. */
    fun setPhantomIdeal(entity: class_1297, state: PhantomIdealState) {
        entity.bonds.phantomIdeal = state
        armed(entity) { BehaviorController.applyPhantomIdeal(it, state) }
    }

    /** Marks [entity] with a hollow's musk until it runs out. */
    fun setPheromone(entity: class_1297, state: PheromoneState) {
        entity.bonds.pheromone = state
        BehaviorTracker.track(entity)
    }

    /** Breaks [entity]'s heart: its love, jealousy, siren call and courtship are severed. */
    fun setHeartbreak(entity: class_1297, state: HeartbreakState) {
        val d = entity.bonds
        d.love = null
        d.jealousy = null
        d.siren = null
        d.courtship = null
        d.heartbreak = state
        disarmed(entity, BehaviorKind.LOVE, BehaviorKind.JEALOUSY, BehaviorKind.SIREN, BehaviorKind.COURTSHIP)
        BehaviorTracker.track(entity)
    }

    /** Starts a courtship; a mob walks to its mate. */
    fun setCourtship(entity: class_1297, state: CourtshipState) {
        entity.bonds.courtship = state
        armed(entity) { BehaviorController.applyCourtship(it, state) }
    }

    /** Stores a courtship's progress with the same mate, leaving its goals as they are. */
    fun updateCourtship(entity: class_1297, state: CourtshipState) {
        entity.bonds.courtship = state
    }

    /** Ends [entity]'s courtship. */
    fun clearCourtship(entity: class_1297) {
        val d = data(entity) ?: return
        if (d.courtship == null) return
        d.courtship = null
        disarmed(entity, BehaviorKind.COURTSHIP)
    }

    /**
     * Wipes every bond of [entity] (not its thread states, see [ThreadStore]) and removes their
     * goals. [reason] says why; every reason clears the same slots.
     */
    fun clearAll(entity: class_1297, reason: ClearReason) {
        val d = data(entity) ?: return
        d.love = null
        d.jealousy = null
        d.heartbreak = null
        d.siren = null
        d.courtship = null
        d.phantomIdeal = null
        d.pheromone = null
        disarmed(entity, BehaviorKind.LOVE, BehaviorKind.JEALOUSY, BehaviorKind.SIREN, BehaviorKind.COURTSHIP, BehaviorKind.PHANTOM_IDEAL)
    }

    /**
     * Installs the goals of every state [entity]'s bond data holds, after the data was loaded or
     * copied onto it (a load from disk, a conversion, a soul put back), and tracks it so that its
     * timed bonds run out. Does nothing to an entity without bonds.
     */
    fun restoreBehavior(entity: class_1297) {
        val d = data(entity) ?: return
        BehaviorTracker.track(entity)
        val mob = entity as? class_1308 ?: return
        d.trance?.let { BehaviorController.applyTrance(mob, it) } ?: d.hollow?.let { BehaviorController.applyHollow(mob) }
        d.graft?.let { BehaviorController.applyGraft(mob, it, it.ownerId) }
        d.crisis?.takeIf { !it.charmed }?.let { BehaviorController.applyCrisis(mob) }
        d.love?.let { BehaviorController.applyLove(mob, it) }
        d.jealousy?.let { BehaviorController.applyJealousy(mob, it) }
        d.siren?.let { BehaviorController.applySiren(mob, it) }
        d.phantomIdeal?.let { BehaviorController.applyPhantomIdeal(mob, it) }
        d.courtship?.let { BehaviorController.applyCourtship(mob, it) }
    }

    /**
     * Runs once per server level tick: ends the timed bonds of the tracked entities of [level]
     * that have run out, drives their courtships every [COURTSHIP_INTERVAL] ticks, pulls players
     * in love and updates bonded players' HUD; entities gone from the world are untracked and
     * their goal records dropped.
     */
    fun tick(level: class_3218) {
        val now = level.method_8510()
        for (entity in BehaviorTracker.snapshot(level)) {
            // An entity gone from the world needs no more ticking, nor its goal records.
            if (entity.method_31481()) {
                (entity as? class_1308)?.let(BehaviorController::forget)
                BehaviorTracker.untrack(entity)
                continue
            }
            val d = data(entity) ?: continue
            d.love?.takeIf { !isActiveAt(it, now) }?.let { d.love = null; disarmed(entity, BehaviorKind.LOVE) }
            d.jealousy?.takeIf { it.expiresAt <= now }?.let { d.jealousy = null; disarmed(entity, BehaviorKind.JEALOUSY) }
            d.siren?.takeIf { it.expiresAt <= now }?.let { d.siren = null; disarmed(entity, BehaviorKind.SIREN) }
            d.phantomIdeal?.takeIf { it.expiresAt <= now }?.let { d.phantomIdeal = null; disarmed(entity, BehaviorKind.PHANTOM_IDEAL) }
            d.heartbreak?.takeIf { it.expiresAt <= now }?.let { d.heartbreak = null; disarmed(entity) }
            d.pheromone?.takeIf { it.expiresAt <= now }?.let { d.pheromone = null }
            if (entity is class_3222) {
                d.love?.let { pullTowardLover(level, entity, it) }
                if (now % HUD_INTERVAL == 0L && (d.love != null || d.jealousy != null || d.siren != null)) {
                    BondSync.syncTarget(entity, d.jealousy?.let { rivalDistance(level, entity, it) })
                }
            }
            if (d.courtship != null && now % COURTSHIP_INTERVAL == 0L) {
                CourtshipManager.tick(level, entity, now, COURTSHIP_INTERVAL)
            }
        }
    }

    /**
     * How close the nearest rival has come to the one [player] guards, within the guard radius;
     * null when nobody is that close.
     */
    private fun rivalDistance(level: class_3218, player: class_3222, bond: JealousyBond): Double? {
        val guarded = level.method_14190(bond.target) ?: return null
        val radius = HexloveServerConfig.config.jealousy.guardRadius
        return level.method_8390(class_1309::class.java, guarded.method_5829().method_1014(radius)) {
            it !== player && it !== guarded && it.method_5805()
        }.minOfOrNull { it.method_5739(guarded).toDouble() }
    }

    /** A player in love who strays beyond the pull distance is drawn back toward the lover. */
    private fun pullTowardLover(level: class_3218, player: class_3222, bond: LoveBond) {
        val lover = level.method_14190(bond.target) ?: return
        val distance = HexloveServerConfig.config.love.pullDistance
        val pull = LovePull.pullVector(player.method_19538(), lover.method_19538(), distance, distance, LOVE_PULL_STRENGTH)
        if (pull.method_1027() == 0.0) return
        player.method_18799(player.method_18798().method_1019(pull))
        player.field_6037 = true
    }

    /** A bond was set: tracks [entity] for expiry, arms a mob's goals and syncs a player. */
    private fun armed(entity: class_1297, apply: (class_1308) -> Unit) {
        BehaviorTracker.track(entity)
        (entity as? class_1308)?.let(apply)
        (entity as? class_3222)?.let(BondSync::sync)
    }

    /** Bonds were dropped: removes a mob's goals of [kinds] and syncs a player. */
    private fun disarmed(entity: class_1297, vararg kinds: BehaviorKind) {
        (entity as? class_1308)?.let { mob -> kinds.forEach { BehaviorController.remove(mob, it) } }
        (entity as? class_3222)?.let(BondSync::sync)
    }
}
