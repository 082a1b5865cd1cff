// Stand-in for Minecraft's DifficultyInstance (intermediary class_1266).
package net.minecraft;

public class class_1266 {
    private final float effective;

    public class_1266(float effective) { this.effective = effective; }
}
