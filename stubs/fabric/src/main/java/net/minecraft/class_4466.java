// Stand-in for Minecraft's Bee (intermediary class_4466).
package net.minecraft;

public class class_4466 extends class_1429 implements class_1432 {
    public class_4466(class_1299<? extends class_4466> type, class_1937 level) { super(type, level); }
    @Override public class_1296 method_5613(class_3218 level, class_1296 partner) { return (class_1296) method_5864().method_5883(level); }
    private java.util.UUID angerTarget;
    private int angerTime;
    private boolean stung;

    public static class_5132.class_5133 method_26828() { return class_1308.method_26828().method_26868(class_5134.field_23716, 10).method_26868(class_5134.field_23720, 0.6).method_26868(class_5134.field_23719, 0.3).method_26868(class_5134.field_23721, 2).method_26868(class_5134.field_23717, 48); }
    public void method_29513(java.util.UUID target) { angerTarget = target; }
    public void method_29514(int ticks) { angerTime = ticks; }
    public boolean method_21785() { return stung; }
    public void method_21789(boolean s) { stung = s; }
    @Override public boolean method_6121(class_1297 target) {
        boolean hit = super.method_6121(target);
        // Only marks it stung; Minecraft's bee also stops its anger and, on normal or hard,
        // poisons the target.
        if (hit) method_21789(true);
        return hit;
    }
}
