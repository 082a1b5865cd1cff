// Stand-in for Minecraft's SimpleContainerData (intermediary class_3919).
package net.minecraft;

public class class_3919 implements class_3913 {
    private final int[] values;

    public class_3919(int size) { values = new int[size]; }
    @Override public int method_17390(int i) { return values[i]; }
    @Override public void method_17391(int i, int v) { values[i] = v; }
    @Override public int method_17389() { return values.length; }
}
