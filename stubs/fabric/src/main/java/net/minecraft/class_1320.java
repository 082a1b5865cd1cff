// Stand-in for Minecraft's Attribute (intermediary class_1320): a named value with a default and bounds.
package net.minecraft;

public class class_1320 {
    private final String descriptionId;
    private final double defaultValue, min, max;

    public class_1320(String descriptionId, double defaultValue, double min, double max) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; this.min = min; this.max = max; }
    public double method_6169() { return defaultValue; }
    public double method_6165(double v) { return Math.min(Math.max(v, min), max); }
    public String method_26830() { return descriptionId; }
}
