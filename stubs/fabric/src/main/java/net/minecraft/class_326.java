// Stand-in for Minecraft's ItemColor (intermediary class_326): the tint of a layer of an item.
package net.minecraft;

@FunctionalInterface
public interface class_326 {
    int method_1704(class_1799 stack, int tintIndex);
}
