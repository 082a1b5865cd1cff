// Stand-in for Minecraft's GoalSelector: runs goals by priority, one goal per flag.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> available = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) { available.add(new WrappedGoal(priority, goal)); }

    public void removeGoal(Goal goal) {
        available.removeIf(w -> {
            if (w.getGoal() != goal) return false;
            w.stop();
            return true;
        });
        locked.values().removeIf(w -> w.getGoal() == goal);
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : Set.copyOf(available)) if (filter.test(w.getGoal())) removeGoal(w.getGoal());
    }

    public Set<WrappedGoal> getAvailableGoals() { return available; }

    /**
     * No flag can be disabled here, unlike Minecraft's selector, which skips goals whose flags are
     * disabled.
     */
    public void tick() {
        for (WrappedGoal w : available) {
            if (w.isRunning() && !w.canContinueToUse()) w.stop();
        }
        locked.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : available) {
            if (w.isRunning()) continue;
            boolean free = w.getFlags().stream().allMatch(f -> !locked.containsKey(f) || locked.get(f).canBeReplacedBy(w));
            if (free && w.canUse()) {
                for (Goal.Flag f : w.getFlags()) {
                    WrappedGoal old = locked.put(f, w);
                    if (old != null) old.stop();
                }
                w.start();
            }
        }
        for (WrappedGoal w : available) if (w.isRunning()) w.tick();
    }
}
