// Stand-in for Minecraft's OptionalDispenseItemBehavior (intermediary class_2969): a behaviour that may fail.
package net.minecraft;

public abstract class class_2969 extends class_2347 {
    private boolean success = true;

    public void method_27955(boolean s) { success = s; }
}
