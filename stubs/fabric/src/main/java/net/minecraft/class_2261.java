// Stand-in for Minecraft's BushBlock (intermediary class_2261): a plant that needs ground below.
package net.minecraft;

public class class_2261 extends class_2248 {
    public class_2261(class_4970.class_2251 properties) { super(properties.method_9634()); }
    protected boolean method_9695(class_2680 ground, class_1922 level, class_2338 pos) { return !ground.method_26215(); }
    @Override public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) {
        class_2338 below = pos.method_10074();
        return method_9695(level.method_8320(below), level, below);
    }
}
