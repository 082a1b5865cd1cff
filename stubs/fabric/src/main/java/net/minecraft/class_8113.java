// Stand-in for Minecraft's Display entity (intermediary class_8113) and its item and text displays; their setters are private, as in the game.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_4590 transformation = class_4590.method_22931();
    private class_8114 billboard = class_8114.field_42407;

    protected class_8113(class_1299<?> type, class_1937 level) { super(type, level); method_5875(true); }

    public class_4590 transformation() { return transformation; }
    private void method_48849(class_4590 t) { transformation = t; }
    public class_8114 billboard() { return billboard; }
    private void method_48847(class_8114 b) { billboard = b; }
    /**
     * Saves and loads nothing here; Minecraft's display entities read and write their
     * transformation, billboard and other settings as NBT.
     */
    @Override protected void method_5749(class_2487 tag) {}
    @Override protected void method_5652(class_2487 tag) {}

    /** Stand-in for Display.BillboardConstraints. */
    public enum class_8114 { field_42407, field_42408, field_42409, field_42410 }

    /** Stand-in for Display.ItemDisplay. */
    public static class class_8122 extends class_8113 {
        private class_1799 stack = class_1799.field_8037;
        private class_811 itemTransform = class_811.field_4315;

        public class_8122(class_1299<?> type, class_1937 level) { super(type, level); }
        private void method_48897(class_1799 s) { stack = s; }
        private void method_48896(class_811 t) { itemTransform = t; }
        /** Slot 0 is the display's item. */
        @Override public class_5630 method_32318(int slot) { return slot == 0 ? s -> { method_48897(s); return true; } : super.method_32318(slot); }
        public class_8226 method_49782() { return stack.method_7960() ? null : new class_8226(stack, itemTransform); }

        /** Stand-in for Display.ItemDisplay.ItemRenderState. */
        public record class_8226(class_1799 comp_1322, class_811 comp_1323) {}
    }

    /** Stand-in for Display.TextDisplay. */
    public static class class_8123 extends class_8113 {
        private class_2561 text = class_2561.method_43473();
        private int lineWidth = 200, backgroundColor = 0x40000000;
        private byte textOpacity = -1;

        public class_8123(class_1299<?> type, class_1937 level) { super(type, level); }
        private void method_48911(class_2561 t) { text = t; }
        private void method_48908(int w) { lineWidth = w; }
        private void method_48910(int c) { backgroundColor = c; }
        private void method_48909(byte o) { textOpacity = o; }
        public int lineWidth() { return lineWidth; }
        public int backgroundColor() { return backgroundColor; }
        public byte textOpacity() { return textOpacity; }
    }
}
