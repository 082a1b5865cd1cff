// Stand-in for Minecraft's BlockItem (intermediary class_1747): an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 properties) { super(properties); this.block = block; class_1792.BY_BLOCK.put(block, this); }
    @Override public String method_7876() { return block.method_9539(); }
    /** Places the block's placement state at the clicked position, one item used. */
    @Override public class_1269 method_7884(class_1838 ctx) {
        class_1750 place = new class_1750(ctx);
        class_2680 state = block.method_9605(place);
        if (state == null || !state.method_26184(place.method_8045(), place.method_8037())) return class_1269.field_5814;
        place.method_8045().method_8652(place.method_8037(), state, 11);
        class_1657 player = place.method_8036();
        if (player == null || !player.method_31549().field_7477) place.method_8041().method_7934(1);
        return class_1269.method_29236(place.method_8045().field_9236);
    }
}
