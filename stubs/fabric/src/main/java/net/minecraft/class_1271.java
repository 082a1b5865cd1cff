// Stand-in for Minecraft's InteractionResultHolder (intermediary class_1271): a result with the object it concerns.
package net.minecraft;

public record class_1271<T>(class_1269 method_5467, T method_5466) {
    public static <T> class_1271<T> method_22427(T o) { return new class_1271<>(class_1269.field_5812, o); }
    public static <T> class_1271<T> method_22428(T o) { return new class_1271<>(class_1269.field_21466, o); }
    public static <T> class_1271<T> method_22430(T o) { return new class_1271<>(class_1269.field_5811, o); }
    public static <T> class_1271<T> method_22431(T o) { return new class_1271<>(class_1269.field_5814, o); }
    public static <T> class_1271<T> method_29237(T o, boolean clientSide) { return clientSide ? method_22427(o) : method_22428(o); }
}
