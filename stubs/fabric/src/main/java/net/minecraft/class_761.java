// Stand-in for Minecraft's LevelRenderer (intermediary class_761). The stand-in levels have no light
// engine, so every position is fully lit.
package net.minecraft;

public class class_761 {
    public static int method_23794(class_1937 level, class_2338 pos) {
        return class_765.method_23687(15, 15);
    }
}
