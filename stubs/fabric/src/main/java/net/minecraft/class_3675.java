// Stand-in for Mojang's InputConstants (intermediary class_3675): key codes and their types. The
// stand-in has no window, so no key reads as held.
package net.minecraft;

public class class_3675 {
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    public static boolean method_15987(long window, int key) { return false; }

    /** The kind of input a key code belongs to. */
    public enum class_307 { field_1668, field_1671, field_1672 }

    /** A key code of a type. */
    public static final class class_306 {
        private final class_307 type;
        private final int value;

        public class_306(class_307 type, int value) {
            this.type = type;
            this.value = value;
        }

        public class_307 method_1442() { return type; }

        public int method_1444() { return value; }
    }
}
