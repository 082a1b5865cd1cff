// Stand-in for Minecraft's NoopRenderer (intermediary class_953): an entity renderer that draws nothing.
package net.minecraft;

public class class_953<T extends class_1297> extends class_897<T> {
    private static final class_2960 NO_TEXTURE = new class_2960("minecraft", "textures/misc/white.png");

    public class_953(class_5617.class_5618 context) { super(context); }

    @Override
    public class_2960 method_3931(T entity) { return NO_TEXTURE; }
}
