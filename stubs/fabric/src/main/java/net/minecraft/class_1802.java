// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items used here.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}
    private static class_1792 item() { return new class_1792(new class_1792.class_1793()); }
    public static final class_1792 field_8162 = item();
    public static final class_1792 field_16998 = item();
    public static final class_1792 field_17520 = item();
    public static final class_1792 field_17528 = item();
    public static final class_1792 field_21987 = item();
    public static final class_1792 field_21988 = item();
    public static final class_1792 field_27063 = item();
    public static final class_1792 field_28659 = item();
    public static final class_1792 field_42711 = item();
    public static final class_1792 field_8046 = item();
    public static final class_1792 field_8071 = item();
    public static final class_1792 field_8102 = item();
    public static final class_1792 field_8158 = item();
    public static final class_1792 field_8176 = item();
    public static final class_1792 field_8179 = item();
    public static final class_1792 field_8186 = item();
    public static final class_1792 field_8188 = item();
    public static final class_1792 field_8209 = item();
    public static final class_1792 field_8229 = item();
    public static final class_1792 field_8255 = item();
    public static final class_1792 field_8261 = item();
    public static final class_1792 field_8279 = item();
    public static final class_1792 field_8309 = item();
    public static final class_1792 field_8317 = item();
    public static final class_1792 field_8323 = item();
    public static final class_1792 field_8347 = item();
    public static final class_1792 field_8389 = item();
    public static final class_1792 field_8397 = item();
    public static final class_1792 field_8399 = item();
    public static final class_1792 field_8429 = item();
    public static final class_1792 field_8463 = item();
    public static final class_1792 field_8478 = item();
    public static final class_1792 field_8479 = item();
    public static final class_1792 field_8491 = item();
    public static final class_1792 field_8504 = item();
    public static final class_1792 field_8511 = item();
    public static final class_1792 field_8544 = item();
    public static final class_1792 field_8567 = item();
    public static final class_1792 field_8606 = item();
    public static final class_1792 field_8648 = item();
    public static final class_1792 field_8687 = item();
    public static final class_1792 field_8706 = item();
    public static final class_1792 field_8726 = item();
    public static final class_1792 field_8748 = item();
    public static final class_1792 field_8752 = item();
    public static final class_1792 field_8777 = item();
    public static final class_1792 field_8846 = item();
    public static final class_1792 field_8861 = item();
    public static final class_1792 field_8428 = item();
    public static final class_1792 field_8494 = item();
    public static final class_1792 field_8695 = item();
}
