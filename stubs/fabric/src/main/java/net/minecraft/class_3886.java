// Stand-in for Minecraft's ZombieRenderer (intermediary class_3886): a humanoid mob renderer, draws nothing.
package net.minecraft;

public class class_3886 extends class_927<class_1642, class_572<class_1642>> {
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/entity/zombie/zombie.png");

    public class_3886(class_5617.class_5618 context) {
        super(context, new class_572<>(context.method_32167(class_5602.field_27638)), 0.5f);
    }

    @Override
    public class_2960 method_3931(class_1642 entity) { return TEXTURE; }
}
