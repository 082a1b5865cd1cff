// Stand-in for Minecraft's HumanoidModel (intermediary class_572): body and arm parts, draws nothing.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3391 = new class_630();
    public final class_630 field_3401 = new class_630();
    public final class_630 field_27433 = new class_630();
    private final class_630 root;

    public class_572(class_630 root) { this.root = root; }
}
