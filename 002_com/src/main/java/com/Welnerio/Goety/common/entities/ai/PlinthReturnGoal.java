/*
 * Returns an idle mob to the plinth recorded for it, then asks the plinth hooks to rest it there
 * once it is close. canUse counts idle checks and starts the goal after IDLE_TICKS of them, as
 * long as the mob has no target, is not in any resting state and a plinth can be found. tick walks
 * the mob in and re-paths every REPATH_INTERVAL ticks until it is within reach of the rest
 * position. canUse, canContinueToUse, tick and stop all share the idleTicks counter. A refused
 * rest drives that counter negative, which ends the goal and lengthens the wait before the next
 * try.
 */
package com.Welnerio.Goety.common.entities.ai;

import com.Welnerio.Goety.common.blocks.entities.PlinthBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;

import java.util.EnumSet;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Walks the mob back to its plinth and rests it there.
 * <p>
 * A mob returns only once it has stood idle without a target for a while.
 */
public class PlinthReturnGoal extends Goal {
    /** Idle ticks before the mob starts looking for home. */
    private static final int IDLE_TICKS = 100;
    /** Ticks between re-pathing to the plinth. */
    private static final int REPATH_INTERVAL = 40;
    private final Mob mob;
    /**
     * Grows by one for each idle canUse call. After a refused rest it stays negative until canUse
     * counts it back up, and stop leaves that negative value in place.
     */
    private int idleTicks;
    private int repathTicks;

    public PlinthReturnGoal(Mob mob) {
        this.mob = mob;
        // Claiming MOVE keeps other goals that also claim movement from steering the mob while it
        // heads home.
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Any of these states means the mob is busy or already settled, so the idle count starts
        // over from zero; this also cancels a pending negative wait.
        if (this.mob.getTarget() != null || PlinthHooks.isResting(this.mob) || PlinthHooks.stopResting(this.mob)
                || PlinthHooks.recentlyWoke(this.mob)) {
            this.idleTicks = 0;
            return false;
        }

        // A missing plinth returns false without resetting idleTicks.
        if (plinth() == null) return false;

        // Example: starting from 0, canUse returns false 99 times and true on the 100th call;
        // after a refused rest the count starts at -200, so it takes 300 calls.
        if (++this.idleTicks < IDLE_TICKS) return false;

        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Repeats the checks of canUse and adds idleTicks >= 0, which is how a refused rest in
        // tick ends the goal at the next check.
        return this.mob.getTarget() == null && !PlinthHooks.isResting(this.mob) && !PlinthHooks.stopResting(this.mob)
                && !PlinthHooks.recentlyWoke(this.mob) && plinth() != null && this.idleTicks >= 0;
    }

    @Override
    public void start() {
        this.repathTicks = 0;
        moveToPlinth();
    }

    @Override
    public void stop() {
        // Only a positive count is cleared, so a negative one from a refused rest survives and
        // canUse keeps to the longer delay.
        if (this.idleTicks > 0) this.idleTicks = 0;
        this.mob.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        PlinthBlockEntity plinth = plinth();
        if (plinth == null) return;

        Vec3 center = plinth.restPosition();
        // The arrival radius grows with the mob's width but never drops below 1.5 blocks: width
        // 0.6 gives 0.95 and so 1.5, while width 2.0 gives 2.0.
        double reach = Math.max(1.5D, this.mob.getBbWidth() * 0.75D + 0.5D);

        // Distances are compared as squares. Once within reach the mob stops walking and either
        // rests or, if refused, sets the negative count that ends the goal.
        if (this.mob.distanceToSqr(center) <= reach * reach) {
            if (!PlinthHooks.rest(this.mob, plinth)) {
                // Resting was refused: wait longer than usual before trying again
                this.idleTicks = -IDLE_TICKS * 2;
            }
            return;
        }

        // Counts down every tick and issues the path again every 40 ticks, so a route that was
        // blocked or has changed is picked up again.
        if (--this.repathTicks <= 0) moveToPlinth();
    }

    private void moveToPlinth() {
        PlinthBlockEntity plinth = plinth();
        if (plinth == null) return;
        Vec3 center = plinth.restPosition();

        // Moves the walk target toward negative x and z by half of (whole width plus one,
        // truncated), less a half: width 0.6 gives 0, width 1.4 gives 0.5, and width 2.0 gives
        // 1.0.
        double shift = (int) (this.mob.getBbWidth() + 1.0F) * 0.5D - 0.5D;
        this.mob.getNavigation().moveTo(center.x - shift, center.y, center.z - shift, 1.0D);
        this.repathTicks = REPATH_INTERVAL;
    }

    private PlinthBlockEntity plinth() {
        GlobalPos at = PlinthHooks.getPlinth(this.mob);
        // A plinth in another dimension counts as none for now, but the record of it is kept.
        if (at == null || at.dimension() != this.mob.level().dimension()) return null;

        PlinthBlockEntity plinth = PlinthHooks.plinthAt(this.mob.level(), at.pos());
        // The record is dropped only when the chunk is loaded and no plinth is found there. In an
        // unloaded chunk the record is kept and null is returned for the time being.
        if (plinth == null && this.mob.level().isLoaded(at.pos())) {
            PlinthHooks.clearPlinth(this.mob);
        }
        return plinth;
    }
}
