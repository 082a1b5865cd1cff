// Stand-in for Minecraft's Block (intermediary class_2248): a block kind with its states.
package net.minecraft;

public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.create(class_2680::new);
        defaultState = field_10647.method_11664();
    }

    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) { return new class_265(new class_238(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)); }
    /** Drops the stack as an item entity at the block. */
    public static void method_9577(class_1937 level, class_2338 pos, class_1799 stack) {
        if (level.field_9236 || stack.method_7960()) return;
        // Spawns at the exact block centre, with no random offset and no drop gamerule check as in
        // Minecraft.
        level.method_8649(new class_1542(level, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
    }
    /**
     * Drops one of the block's own item instead of rolling its loot table as Minecraft does.
     */
    public static void method_9497(class_2680 state, class_1937 level, class_2338 pos) { method_9577(level, pos, new class_1799(state.method_26204())); }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {}
    protected final void method_9590(class_2680 state) { defaultState = state; }
    public final class_2680 method_9564() { return defaultState; }
    public class_2680 method_9605(class_1750 ctx) { return method_9564(); }
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {}
    public float method_9499() { return field_23155.friction; }
    public boolean isAir() { return field_23155.air; }
    @Override public class_1792 method_8389() { return class_1792.BY_BLOCK.getOrDefault(this, class_1802.field_8162); }
    public String method_9539() { class_2960 id = class_7923.field_41175.method_10221(this); return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832(); }
    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
