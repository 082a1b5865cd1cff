// Stand-in for Minecraft's Containers (intermediary class_1264): drops a container's contents.
package net.minecraft;

public final class class_1264 {
    private class_1264() {}
    public static void method_5451(class_1937 level, class_2338 pos, class_1263 container) {
        for (int i = 0; i < container.method_5439(); i++) class_2248.method_9577(level, pos, container.method_5441(i));
    }
}
