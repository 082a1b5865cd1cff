// Stand-in for Minecraft's WrappedGoal: a goal with its priority and running state.
package net.minecraft.world.entity.ai.goal;

/**
 * In this stub setFlags and requiresUpdateEveryTick are not forwarded to the wrapped goal, unlike
 * Minecraft's WrappedGoal, which forwards both.
 */
public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public boolean canBeReplacedBy(WrappedGoal other) { return goal.isInterruptable() && other.priority < priority; }
    public boolean canUse() { return goal.canUse(); }
    public boolean canContinueToUse() { return goal.canContinueToUse(); }
    public boolean isInterruptable() { return goal.isInterruptable(); }
    public void start() { if (!running) { running = true; goal.start(); } }
    public void stop() { if (running) { running = false; goal.stop(); } }
    public void tick() { goal.tick(); }
    public boolean isRunning() { return running; }
    public int getPriority() { return priority; }
    public Goal getGoal() { return goal; }
    @Override
    public java.util.EnumSet<Flag> getFlags() { return goal.getFlags(); }
}
