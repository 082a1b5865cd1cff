// Stand-in for Minecraft's BlockEntity (intermediary class_2586): data kept at a block position.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 blockState;
    protected boolean field_11865;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) { this.type = type; this.field_11867 = pos.method_10062(); this.blockState = state; }

    public class_2591<?> method_11017() { return type; }
    public class_1937 method_10997() { return field_11863; }
    public void method_31662(class_1937 level) { field_11863 = level; }
    public class_2338 method_11016() { return field_11867; }
    public class_2680 method_11010() { return blockState; }
    public void method_31664(class_2680 s) { blockState = s; }
    public boolean method_11015() { return field_11865; }
    public void method_11012() { field_11865 = true; }
    /**
     * Does nothing here; Minecraft's setChanged marks the chunk as needing a save and updates
     * comparators next to the block.
     */
    public void method_5431() {}

    public void method_11014(class_2487 tag) {}
    protected void method_11007(class_2487 tag) {}
    public class_2487 method_16887() { return new class_2487(); }
    public class_2596<class_2602> method_38235() { return null; }
}
