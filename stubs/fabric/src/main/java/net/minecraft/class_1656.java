// Stand-in for Minecraft's player Abilities (intermediary class_1656).
package net.minecraft;

public class class_1656 {
    public boolean field_7477, field_7479, field_7478, field_7480;
    public boolean field_7476 = true;
}
