// Stand-in for Minecraft's bowl food item (intermediary class_1756): food that leaves a bowl.
package net.minecraft;

public class class_1756 extends class_1792 {
    public class_1756(class_1792.class_1793 properties) { super(properties.method_7889(1).edible()); }
    @Override public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        class_1799 left = super.method_7861(stack, level, entity);
        return entity instanceof class_1657 p && p.method_31549().field_7477 ? left : new class_1799(class_1802.field_8428);
    }
}
