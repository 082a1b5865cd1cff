package io.github.zallenex.hexlove.bond

import io.github.zallenex.hexlove.behavior.BehaviorController
import io.github.zallenex.hexlove.behavior.BehaviorKind
import io.github.zallenex.hexlove.behavior.BehaviorTracker
import io.github.zallenex.hexlove.networking.HollowSync
import io.github.zallenex.hexlove.networking.TranceTetherSync
import io.github.zallenex.hexlove.soul.DeliriumTicker

import java.util.UUID

import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_2338

/**
 * Facade for the bond state kept on mobs: trance, hollow, graft and crisis. Reads never create
 * bond data on an untouched entity. Writes go through the mob's [BondData], arming the
 * matching [BehaviorController] goals and syncing the change to clients where needed.
 */
object ThreadStore {

    /** The mob's trance state, or null if it has none. */
    fun trance(entity: class_1297): TranceState? = (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.trance

    /**
     * The mob's hollow state, or null if it has none.
     */
    fun hollow(entity: class_1297): HollowState? = (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.hollow

    /** The graft on [entity], or null if it is not a host. */
    fun graft(entity: class_1297): GraftState? = (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.graft

    /**
     * Whether [entity] has had its thread scarred by a trance snap.
     */
    fun isScarred(entity: class_1297): Boolean = (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.threadScarred ?: false

    /** The mob's crisis state, if it is (or has been) in one; null otherwise. */
    fun crisis(entity: class_1297): CrisisState? =
        (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.crisis

    /** Whether the mob is currently held by a hollow, a trance, or an uncharmed crisis. */
    fun aiSuppressed(entity: class_1297): Boolean {
        val bonds = (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return false
        // A null crisis and a charmed crisis both count as not suppressing. Only a crisis with
        // `charmed == false` holds the mob.
        return bonds.hollow != null || bonds.trance != null || (bonds.crisis?.charmed == false)
    }

    /**
     * This never creates bond data: a mob whose holder reports no bonds reads as null, so every
     * getter and clearer here is a no-op on it. Only the setters go through `bonds`.
     */
    private fun data(entity: class_1297): BondData? =
        (entity as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()

    /**
     * Attach the trance tether and register it with [BehaviorTracker] and [BehaviorController].
     * Returns `false` (and changes nothing) if the mob is already tranced, or is scarred without
     * being hollowed.
     */
    fun setTrance(mob: class_1308, state: TranceState): Boolean {
        // Setters reach the bond data through `bonds` directly. Clearers and `retether` use the
        // `hexloveHasBonds` guard instead and do nothing on an untouched mob.
        val bonds = mob.bonds
        if (bonds.trance != null) return false
        // A scarred thread only takes a new tether while the mob is hollowed.
        if (bonds.threadScarred && bonds.hollow == null) return false
        bonds.trance = state
        BehaviorTracker.track(mob)
        BehaviorController.applyTrance(mob, state)
        TranceTetherSync.sync(mob, state)
        return true
    }

    /** Swap the holder and anchor and restart the tether time. */
    fun retether(mob: class_1308, holder: UUID?, anchor: class_2338?, now: Long): Boolean {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return false
        val current = bonds.trance ?: return false
        // All three fields are replaced. A null holder or anchor is stored as given and does not
        // clear the tether.
        bonds.trance = current.copy(holder = holder, anchor = anchor, since = now)
        // Refresh the directed state for the new tether, and re-sync it.
        BehaviorController.applyTrance(mob, bonds.trance!!)
        TranceTetherSync.sync(mob, bonds.trance!!)
        return true
    }

    /** Clear the tether without snapping or scarring; a later re-trance is allowed. */
    fun clearTranceSoftly(mob: class_1308) {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return
        if (bonds.trance == null) return
        // `threadScarred` is left as it is, so a later `setTrance` can succeed where it would fail
        // after `snap`.
        bonds.trance = null
        BehaviorController.remove(mob, BehaviorKind.TRANCE)
        // Reapply the hollow behavior if the mob is still hollowed.
        if (bonds.hollow != null) BehaviorController.applyHollow(mob)
        TranceTetherSync.clear(mob)
    }

    /** Snap the thread — drop the trance and scar the mob. Returns the dropped trance. */
    fun snap(mob: class_1308): TranceState? {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return null
        val previous = bonds.trance ?: return null
        bonds.trance = null
        // The scar outlives this call. `setTrance` then refuses every new tether until the mob is
        // hollowed.
        bonds.threadScarred = true
        BehaviorController.remove(mob, BehaviorKind.TRANCE)
        // A hollowed mob keeps its hollow behavior.
        if (bonds.hollow != null) BehaviorController.applyHollow(mob)
        TranceTetherSync.clear(mob)
        return previous
    }

    /** Hollow the mob and register its hollow behavior. */
    fun setHollow(mob: class_1308, state: HollowState) {
        val bonds = mob.bonds
        bonds.hollow = state
        mob.method_5803(true)
        HollowSync.sync(mob, true)
        BehaviorTracker.track(mob)
        BehaviorController.applyHollow(mob)
    }

    /** Clear the mob's hollow state and its behavior. */
    fun clearHollow(mob: class_1308) {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return
        if (bonds.hollow == null) return
        bonds.hollow = null
        mob.method_5803(false)
        HollowSync.sync(mob, false)
        BehaviorController.remove(mob, BehaviorKind.HOLLOW)
    }

    /** Take a graft — a non-null [ownerId] claims the host; null keeps the state's own owner. */
    fun setGraft(mob: class_1308, state: GraftState, ownerId: UUID? = null) {
        val bonds = mob.bonds
        // With `ownerId == null` the state's own owner is used, so an already-owned graft keeps
        // its owner.
        val graft = if (ownerId != null) state.copy(ownerId = ownerId) else state
        bonds.graft = graft
        // A graft and a hollow never coexist: clear the hollow and undo its flag.
        bonds.hollow = null
        mob.method_5803(false)
        HollowSync.sync(mob, false)
        BehaviorController.remove(mob, BehaviorKind.HOLLOW)
        // DeliriumTicker forgets the mob both when a graft is taken and when it is cleared.
        DeliriumTicker.forget(mob)
        BehaviorTracker.track(mob)
        BehaviorController.applyGraft(mob, graft, graft.ownerId)
    }

    /** Remove the graft along with its delirium. */
    fun clearGraft(mob: class_1308) {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return
        if (bonds.graft == null) return
        bonds.graft = null
        DeliriumTicker.forget(mob)
        BehaviorController.remove(mob, BehaviorKind.GRAFT)
        // Delirium behavior is removed together with the graft behavior.
        BehaviorController.remove(mob, BehaviorKind.DELIRIUM)
    }

    /** Begin (or replace) a mob's crisis episode. */
    fun setCrisis(mob: class_1308, state: CrisisState) {
        val bonds = mob.bonds
        // Any earlier crisis is overwritten, including its charmed flag and its schedule.
        bonds.crisis = state
        BehaviorTracker.track(mob)
        // Only an uncharmed crisis gets the crisis behavior; a charmed one drops any earlier one.
        if (!state.charmed) BehaviorController.applyCrisis(mob) else BehaviorController.remove(mob, BehaviorKind.CRISIS)
    }

    /** Reschedule the crisis' next utterance to [at]. */
    fun rescheduleSpeech(mob: class_1308, at: Long) {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return
        val crisis = bonds.crisis ?: return
        // Only `nextSpeechAt` changes. The crisis behavior is left as it is.
        bonds.crisis = crisis.copy(nextSpeechAt = at)
    }

    /** Mark the crisis as charmed by [by] and lift its crisis behavior. */
    fun charmCrisis(mob: class_1308, by: UUID) {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return
        val crisis = bonds.crisis ?: return
        // The crisis is kept, with `charmed = true`, so `crisis()` still returns it while
        // `aiSuppressed` no longer counts it.
        bonds.crisis = crisis.copy(charmed = true, charmedBy = by)
        BehaviorController.remove(mob, BehaviorKind.CRISIS)
    }

    /** Drop the mob's crisis state outright and remove its crisis behavior. */
    fun clearCrisis(mob: class_1308) {
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds() ?: return
        if (bonds.crisis == null) return
        // Unlike `charmCrisis`, this drops the state entirely, so `crisis()` returns null
        // afterwards.
        bonds.crisis = null
        BehaviorController.remove(mob, BehaviorKind.CRISIS)
    }
}
