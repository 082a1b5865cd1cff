// Stand-in for Minecraft's player Abilities (intermediary class_1656).
package net.minecraft;

public class class_1656 {
    public boolean field_7477, field_7480;
}
