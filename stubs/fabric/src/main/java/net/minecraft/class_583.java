// Stand-in for Minecraft's EntityModel (intermediary class_583): a model that draws nothing.
package net.minecraft;

public class class_583<T extends class_1297> {
    public void method_2828(class_4587 pose, class_4588 buffer, int light, int overlay,
                            float r, float g, float b, float a) {}
}
