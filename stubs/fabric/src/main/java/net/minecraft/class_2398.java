// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the vanilla particle types used here.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}
    /** Registered as minecraft:particle_N after its intermediary field number. */
    private static <T extends class_2396<?>> T register(int n, T type) { return class_2378.method_10230(class_7923.field_41180, new class_2960("particle_" + n), type); }
    public static final class_2400 field_11201 = register(11201, new class_2400(false));
    public static final class_2400 field_11202 = register(11202, new class_2400(false));
    public static final class_2400 field_11203 = register(11203, new class_2400(false));
    public static final class_2400 field_11204 = register(11204, new class_2400(false));
    public static final class_2400 field_11205 = register(11205, new class_2400(false));
    public static final class_2400 field_11207 = register(11207, new class_2400(false));
    public static final class_2400 field_11209 = register(11209, new class_2400(false));
    public static final class_2400 field_11211 = register(11211, new class_2400(false));
    public static final class_2400 field_11213 = register(11213, new class_2400(false));
    public static final class_2400 field_11214 = register(11214, new class_2400(false));
    public static final class_2400 field_11219 = register(11219, new class_2400(false));
    public static final class_2400 field_11231 = register(11231, new class_2400(false));
    public static final class_2400 field_11233 = register(11233, new class_2400(false));
    public static final class_2400 field_11234 = register(11234, new class_2400(false));
    public static final class_2400 field_11236 = register(11236, new class_2400(false));
    public static final class_2400 field_11237 = register(11237, new class_2400(false));
    public static final class_2400 field_11239 = register(11239, new class_2400(false));
    public static final class_2400 field_11240 = register(11240, new class_2400(false));
    public static final class_2400 field_11245 = register(11245, new class_2400(false));
    public static final class_2400 field_11247 = register(11247, new class_2400(false));
    public static final class_2400 field_11249 = register(11249, new class_2400(false));
    public static final class_2400 field_11251 = register(11251, new class_2400(false));
    public static final class_2400 field_17741 = register(17741, new class_2400(false));
    public static final class_2400 field_17909 = register(17909, new class_2400(false));
    public static final class_2400 field_18306 = register(18306, new class_2400(false));
    public static final class_2400 field_22247 = register(22247, new class_2400(false));
    public static final class_2400 field_23190 = register(23190, new class_2400(false));
    public static final class_2400 field_23956 = register(23956, new class_2400(false));
    public static final class_2400 field_28013 = register(28013, new class_2400(false));
    public static final class_2400 field_28079 = register(28079, new class_2400(false));
    public static final class_2400 field_28479 = register(28479, new class_2400(false));
    public static final class_2400 field_28803 = register(28803, new class_2400(false));
    public static final class_2400 field_29644 = register(29644, new class_2400(false));
    /**
     * These two are bare anonymous types, so unlike Minecraft's they carry no codec for their
     * options.
     */
    public static final class_2396<class_2388> field_11217 = register(11217, new class_2396<>(false) {});
    public static final class_2396<class_2392> field_11218 = register(11218, new class_2396<>(false) {});
}
