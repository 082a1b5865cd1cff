// Stand-in for Minecraft's IronGolem (intermediary class_1439).
package net.minecraft;

public class class_1439 extends class_1308 {
    public class_1439(class_1299<? extends class_1439> type, class_1937 level) { super(type, level); }
    /** Its goals, registered as it is made: it targets the monsters near it. */
    @Override protected void method_5959() { field_6185.method_6277(3, new class_1400<>(this, class_1308.class, 5, false, false, e -> e instanceof class_1569)); }
    private boolean playerCreated;

    public static class_5132.class_5133 method_26828() { return class_1308.method_26828().method_26868(class_5134.field_23716, 100).method_26868(class_5134.field_23719, 0.25).method_26868(class_5134.field_23718, 1).method_26868(class_5134.field_23721, 15); }
    public void method_6499(boolean p) { playerCreated = p; }
}
