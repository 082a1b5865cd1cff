// Stand-in for Minecraft's SlimeOuterLayer (intermediary class_997): the slime's outer shell layer.
package net.minecraft;

public class class_997<T extends class_1309> extends class_3887<T, class_583<T>> {
    public class_997(class_3883<T, class_583<T>> parent) { super(parent); }
}
