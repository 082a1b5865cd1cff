// Stand-in for Minecraft's ResourceKey (intermediary class_5321): a registry name plus an entry id.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 location) {
    private static final class_2960 ROOT = new class_2960("minecraft", "root");

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_5321<>(registry.location, id); }
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 id) { return new class_5321<>(ROOT, id); }
    public class_2960 method_29177() { return location; }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
