// Stand-in for Minecraft's SnowGolem (intermediary class_1473).
package net.minecraft;

public class class_1473 extends class_1308 {
    public class_1473(class_1299<? extends class_1473> type, class_1937 level) { super(type, level); }
    /** Its goals, registered as it is made: it targets the monsters near it. */
    @Override protected void method_5959() { field_6185.method_6277(3, new class_1400<>(this, class_1308.class, 5, false, false, e -> e instanceof class_1569)); }
}
