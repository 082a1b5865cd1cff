// Stand-in for Minecraft's DefaultDispenseItemBehavior (intermediary class_2347): drops one item out of the dispenser.
package net.minecraft;

/**
 * The dispenser splits off one item and passes it to class_2248.method_9577 at the block in front,
 * with no throw velocity. Minecraft's behaviour also plays a sound and an animation after each
 * dispense.
 */
public class class_2347 implements class_2357 {
    @Override public final class_1799 dispense(class_2342 source, class_1799 stack) { return method_10135(source, stack); }
    protected class_1799 method_10135(class_2342 source, class_1799 stack) {
        class_2350 facing = source.method_10120().method_28498(class_2741.field_12525) ? source.method_10120().method_11654(class_2741.field_12525) : class_2350.field_11043;
        class_2338 out = source.method_10122().method_10093(facing);
        class_2248.method_9577(source.method_10207(), out, stack.method_7971(1));
        return stack;
    }
}
