// Stand-in for Minecraft's SoundInstance (intermediary class_1113).
package net.minecraft;

public interface class_1113 {
    /** How a sound fades with distance. */
    enum class_1114 { field_5476, field_5478 }

    default boolean method_4785() { return false; }
}
