// Stand-in for Minecraft's WrappedGoal (intermediary class_4135): a goal with its priority and running state.
package net.minecraft;

public class class_4135 extends class_1352 {
    private final class_1352 goal;
    private final int priority;
    private boolean running;

    /**
     * Flags are set once from the goal here, whereas Minecraft's WrappedGoal returns the wrapped
     * goal's current flags on each call.
     */
    public class_4135(int priority, class_1352 goal) { this.priority = priority; this.goal = goal; method_6265(goal.method_6271()); }
    public class_1352 method_19058() { return goal; }
    public int method_19057() { return priority; }
    public boolean method_19056() { return running; }
    public boolean method_19055(class_4135 other) { return goal.method_6267() && other.method_19057() < priority; }
    @Override public boolean method_6264() { return goal.method_6264(); }
    @Override public boolean method_6266() { return goal.method_6266(); }
    @Override public void method_6269() { if (!running) { running = true; goal.method_6269(); } }
    @Override public void method_6270() { if (running) { running = false; goal.method_6270(); } }
    @Override public void method_6268() { goal.method_6268(); }
}
