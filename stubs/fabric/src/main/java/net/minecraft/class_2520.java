// Stand-in for Minecraft's NBT Tag (intermediary class_2520): one value of an NBT tree.
package net.minecraft;

public interface class_2520 {
    /** The tag's type id (8 string, 9 list, 10 compound; numbers 1-6, 11 int array). */
    byte method_10711();
    class_2520 method_10707();
    default String method_10714() { return toString(); }
}
