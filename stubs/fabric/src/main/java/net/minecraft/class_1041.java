// Stand-in for Minecraft's Window (intermediary class_1041): a fixed 854x480 window at GUI scale 2,
// with no native handle.
package net.minecraft;

public class class_1041 {
    private final int width = 854;
    private final int height = 480;
    private final double guiScale = 2.0;

    public long method_4490() { return 0L; }

    public double method_4495() { return guiScale; }

    public int method_4486() { return (int) Math.ceil(width / guiScale); }

    public int method_4502() { return (int) Math.ceil(height / guiScale); }
}
