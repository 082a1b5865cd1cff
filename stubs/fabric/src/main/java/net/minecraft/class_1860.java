// Stand-in for Minecraft's Recipe (intermediary class_1860).
package net.minecraft;

public interface class_1860<C extends class_1263> {
    boolean method_8115(C container, class_1937 level);
    class_1799 method_17727(C container, class_5455 registries);
    class_1799 method_8110(class_5455 registries);
    class_2960 method_8114();
    class_1865<?> method_8119();
}
