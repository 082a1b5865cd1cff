// Stand-in for Minecraft's Zombie (intermediary class_1642): targets the nearest player, as the game's zombie does.
package net.minecraft;

public class class_1642 extends class_1588 {
    public class_1642(class_1299<? extends class_1642> type, class_1937 level) { super(type, level); }
    public static class_5132.class_5133 method_26828() { return class_1588.method_26918().method_26868(class_5134.field_23717, 35).method_26868(class_5134.field_23719, 0.23).method_26868(class_5134.field_23721, 3).method_26868(class_5134.field_23724, 2); }
    private boolean baby;

    /**
     * Only players are targeted, and there is no attack goal, unlike Minecraft's zombie, which
     * also targets villagers, iron golems and turtles.
     */
    @Override protected void method_5959() { field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true)); }

    @Override public void method_7217(boolean b) { baby = b; }
    @Override public boolean method_6109() { return baby; }
    @Override public class_1310 method_6046() { return class_1310.field_6289; }
    protected boolean method_7216() { return true; }
    protected boolean method_7211() { return true; }
}
