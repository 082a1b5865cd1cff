// Stand-in for Minecraft's BlockPlaceContext (intermediary class_1750): where a block item places its block.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 pos;

    public class_1750(class_1838 ctx) {
        super(ctx);
        class_2338 clicked = ctx.method_8037();
        pos = ctx.method_8045().method_8320(clicked).method_26215() ? clicked : clicked.method_10093(ctx.method_8038());
    }
    @Override public class_2338 method_8037() { return pos; }
}
