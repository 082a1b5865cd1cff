// Stand-in for Minecraft's BeeRenderer (intermediary class_4505): draws nothing.
package net.minecraft;

public class class_4505 extends class_927<class_4466, class_583<class_4466>> {
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/entity/bee/bee.png");

    public class_4505(class_5617.class_5618 context) {
        super(context, new class_583<>(), 0.4f);
    }

    /**
     * Always the plain bee texture; Minecraft's varies with anger and nectar.
     */
    @Override
    public class_2960 method_3931(class_4466 entity) { return TEXTURE; }
}
