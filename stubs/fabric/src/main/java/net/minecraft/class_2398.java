// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the vanilla particle types used here.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}
    public static final class_2400 field_11201 = new class_2400(false);
    public static final class_2400 field_11202 = new class_2400(false);
    public static final class_2400 field_11203 = new class_2400(false);
    public static final class_2400 field_11204 = new class_2400(false);
    public static final class_2400 field_11205 = new class_2400(false);
    public static final class_2400 field_11207 = new class_2400(false);
    public static final class_2400 field_11209 = new class_2400(false);
    public static final class_2400 field_11211 = new class_2400(false);
    public static final class_2400 field_11213 = new class_2400(false);
    public static final class_2400 field_11214 = new class_2400(false);
    public static final class_2400 field_11219 = new class_2400(false);
    public static final class_2400 field_11231 = new class_2400(false);
    public static final class_2400 field_11233 = new class_2400(false);
    public static final class_2400 field_11234 = new class_2400(false);
    public static final class_2400 field_11236 = new class_2400(false);
    public static final class_2400 field_11237 = new class_2400(false);
    public static final class_2400 field_11239 = new class_2400(false);
    public static final class_2400 field_11240 = new class_2400(false);
    public static final class_2400 field_11245 = new class_2400(false);
    public static final class_2400 field_11247 = new class_2400(false);
    public static final class_2400 field_11249 = new class_2400(false);
    public static final class_2400 field_11251 = new class_2400(false);
    public static final class_2400 field_17741 = new class_2400(false);
    public static final class_2400 field_17909 = new class_2400(false);
    public static final class_2400 field_18306 = new class_2400(false);
    public static final class_2400 field_22247 = new class_2400(false);
    public static final class_2400 field_23190 = new class_2400(false);
    public static final class_2400 field_23956 = new class_2400(false);
    public static final class_2400 field_28013 = new class_2400(false);
    public static final class_2400 field_28079 = new class_2400(false);
    public static final class_2400 field_28479 = new class_2400(false);
    public static final class_2400 field_28803 = new class_2400(false);
    public static final class_2400 field_29644 = new class_2400(false);
    public static final class_2396<class_2388> field_11217 = new class_2396<>(false) {};
    public static final class_2396<class_2392> field_11218 = new class_2396<>(false) {};
}
