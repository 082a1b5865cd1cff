// Stand-in for Minecraft's IronGolemRenderer (intermediary class_913): draws nothing.
package net.minecraft;

public class class_913 extends class_927<class_1439, class_583<class_1439>> {
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/entity/iron_golem/iron_golem.png");

    public class_913(class_5617.class_5618 context) {
        // Adds no crack or flower layers, unlike Minecraft.
        super(context, new class_583<>(), 0.7f);
    }

    @Override
    public class_2960 method_3931(class_1439 entity) { return TEXTURE; }
}
