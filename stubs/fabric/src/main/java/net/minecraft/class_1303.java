// Stand-in for Minecraft's ExperienceOrb (intermediary class_1303).
package net.minecraft;

public class class_1303 extends class_1297 {
    public static final class_1299<class_1303> TYPE = new class_1299<>(class_1303::new, class_1311.field_17715, 0.5f, 0.5f, false, true);
    private int value;

    public class_1303(class_1299<? extends class_1303> type, class_1937 level) { super(type, level); }
    public class_1303(class_1937 level, double x, double y, double z, int value) { this(TYPE, level); method_5814(x, y, z); this.value = value; }
    @Override protected void method_5749(class_2487 tag) { value = tag.method_10568("Value"); }
    /**
     * Saves only Value; Minecraft also saves Health, Age and Count.
     */
    @Override protected void method_5652(class_2487 tag) { tag.method_10575("Value", (short) value); }
}
