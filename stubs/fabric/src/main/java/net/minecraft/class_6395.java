// Stand-in for Minecraft's ClampedItemPropertyFunction (intermediary class_6395): an item model property.
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
    float method_32578(class_1799 stack, class_638 level, class_1309 entity, int seed);
}
