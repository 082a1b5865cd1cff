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
 * Reads and writes bond state onto mobs through their [BondData], arming the matching
 * [BehaviorController] goals and syncing the change to clients where needed.
 */
public object ThreadStore {
    /** Live trance state, or null if not bound / no bond data loaded. */
    public fun trance(entity: class_1297): TranceState? = data(entity)?.trance

    /** Live hollow state, or null if not hollowed / no bond data loaded. */
    public fun hollow(entity: class_1297): HollowState? = data(entity)?.hollow

    /** Live graft state, or null if not grafted / no bond data loaded. */
    public fun graft(entity: class_1297): GraftState? = data(entity)?.graft

    /** True if [entity]'s trance was once snapped. */
    public fun isScarred(entity: class_1297): Boolean = data(entity)?.threadScarred ?: false

    /** Crisis state, or null if not in crisis / no bond data loaded. */
    public fun crisis(entity: class_1297): CrisisState? = data(entity)?.crisis

    /** True if [entity]'s own goals must not run — it is hollowed, in a trance, or in an uncharmed crisis. */
    public fun aiSuppressed(entity: class_1297): Boolean {
        val d = data(entity) ?: return false
        // A charmed crisis does not suppress goals, and a null crisis compares unequal to false,
        // so no crisis counts as no suppression.
        return d.hollow != null || d.trance != null || (d.crisis?.charmed == false)
    }

    /**
     * This never creates bond data: a mob whose holder reports no bonds reads as null, so every
     * getter and clearer here is a no-op on it. Only the setters go through getBonds.
     */
    private fun data(entity: class_1297): BondData? {
        val h = entity as? BondHolder ?: return null
        return if (h.hexloveHasBonds()) h.hexloveBonds() else null
    }

    /** Binds [state] to [mob]; returns false if it's already bound, or scarred and not hollowed. */
    public fun setTrance(mob: class_1308, state: TranceState): Boolean {
        val d = getBonds(mob)
        // Already bound: never overwrite a live trance.
        if (d.trance != null) return false
        // A scarred thread can only be bound again while hollowed.
        if (d.threadScarred && d.hollow == null) return false

        // The state is written only after both checks pass, so a refused binding leaves goals and
        // client sync untouched.
        d.trance = state
        BehaviorTracker.track(mob)
        BehaviorController.applyTrance(mob, state)
        TranceTetherSync.sync(mob, state)
        return true
    }

    /** Re-homes an existing trance — a new [anchor] and/or [holder] — without un-scarring. */
    public fun retether(mob: class_1308, holder: UUID?, anchor: class_2338?, now: Long): Boolean {
        val d = data(mob) ?: return false
        val old = d.trance ?: return false
        // The scar flag is left as it is, and since restarts at now, so a re-homed trance counts
        // from the retether, not from the first binding.
        val n = old.copy(holder = holder, anchor = anchor, since = now)
        d.trance = n
        BehaviorController.applyTrance(mob, n)
        TranceTetherSync.sync(mob, n)
        return true
    }

    /** Silently drops an active trance. Not a scarring event. */
    public fun clearTranceSoftly(mob: class_1308) {
        val d = data(mob) ?: return
        // Returning early keeps a repeated clear from sending another tether clear to clients.
        if (d.trance == null) return
        d.trance = null
        BehaviorController.remove(mob, BehaviorKind.TRANCE)
        // A hollowed mob gets its hollow goals back once the trance is gone.
        if (d.hollow != null) BehaviorController.applyHollow(mob)
        TranceTetherSync.clear(mob)
    }

    /** Snaps the trance — marks a scar and drops the binding. Returns the old state if there was one. */
    public fun snap(mob: class_1308): TranceState? {
        val d = data(mob) ?: return null
        val old = d.trance ?: return null
        d.trance = null
        // A scar is only recorded when a live trance was dropped; snapping an unbound mob returns
        // null and leaves the flag unchanged.
        d.threadScarred = true
        BehaviorController.remove(mob, BehaviorKind.TRANCE)
        // The hollow goals removed while the trance ran are pushed again, as in clearTranceSoftly.
        if (d.hollow != null) BehaviorController.applyHollow(mob)
        TranceTetherSync.clear(mob)
        return old
    }

    /** Hollows [mob]: turns its AI off, syncs the flag and pushes the hollow goals. */
    public fun setHollow(mob: class_1308, state: HollowState) {
        val d = getBonds(mob)
        d.hollow = state
        mob.method_5803(true)
        HollowSync.sync(mob, true)
        BehaviorTracker.track(mob)
        BehaviorController.applyHollow(mob)
    }

    public fun clearHollow(mob: class_1308) {
        val d = data(mob) ?: return
        if (d.hollow == null) return
        d.hollow = null
        mob.method_5803(false)
        HollowSync.sync(mob, false)
        BehaviorController.remove(mob, BehaviorKind.HOLLOW)
    }

    /** Open a graft on [mob], owned by [ownerId] if given, else by the state's own owner. Ends any hollow and turns the AI back on. */
    public fun setGraft(mob: class_1308, state: GraftState, ownerId: UUID? = null) {
        val d = getBonds(mob)
        // An explicit ownerId wins over the one in state, and the stored copy is the one handed to
        // the graft goals.
        val owned = if (ownerId != null) state.copy(ownerId = ownerId) else state
        d.graft = owned
        d.hollow = null
        mob.method_5803(false)
        HollowSync.sync(mob, false)
        // Fresh graft, fresh delirium state.
        DeliriumTicker.forget(mob)
        BehaviorTracker.track(mob)
        BehaviorController.applyGraft(mob, owned, owned.ownerId)
    }

    public fun clearGraft(mob: class_1308) {
        val d = data(mob) ?: return
        if (d.graft == null) return
        d.graft = null
        DeliriumTicker.forget(mob)
        // Delirium goals belong to the graft, so both kinds are removed with it.
        BehaviorController.remove(mob, BehaviorKind.GRAFT)
        BehaviorController.remove(mob, BehaviorKind.DELIRIUM)
    }

    /** Drop [mob] into a crisis. */
    public fun setCrisis(mob: class_1308, state: CrisisState) {
        val d = getBonds(mob)
        d.crisis = state
        BehaviorTracker.track(mob)
        // Only an uncharmed crisis suppresses goals.
        if (!state.charmed) BehaviorController.applyCrisis(mob)
    }

    /** Push the next speech moment to [at]. */
    public fun rescheduleSpeech(mob: class_1308, at: Long) {
        val d = data(mob) ?: return
        val c = d.crisis ?: return
        // Without a crisis there is nothing to reschedule, and the call does nothing.
        d.crisis = c.copy(at = at)
    }

    /**
     * Charms the crisis of [mob] by [by]. The crisis itself persists; only its
     * suppression goal is removed.
     */
    public fun charmCrisis(mob: class_1308, by: UUID) {
        val d = data(mob) ?: return
        val c = d.crisis ?: return
        // The crisis stays stored with charmed set, so aiSuppressed reports false for it from here
        // on.
        d.crisis = c.copy(charmed = true, by = by)
        BehaviorController.remove(mob, BehaviorKind.CRISIS)
    }

    public fun clearCrisis(mob: class_1308) {
        val d = data(mob) ?: return
        if (d.crisis == null) return
        d.crisis = null
        BehaviorController.remove(mob, BehaviorKind.CRISIS)
    }
}
