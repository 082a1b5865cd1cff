// Stand-in for Minecraft's FoodData (intermediary class_1702): food level and saturation.
package net.minecraft;

/**
 * Holds food and saturation for eating; exhaustion and Minecraft's per-tick starving and healing
 * are absent.
 */
public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5f;

    public int method_7586() { return foodLevel; }
    public void method_7580(int f) { foodLevel = f; }
    public void method_7581(float s) { saturation = s; }
    public boolean method_7587() { return foodLevel < 20; }
    public void method_7585(int food, float saturationModifier) { foodLevel = Math.min(food + foodLevel, 20); saturation = Math.min(saturation + food * saturationModifier * 2f, foodLevel); }
}
