// Stand-in for Minecraft's MobEffects (intermediary class_1294): the vanilla effects used here, registered under their ids.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}
    /**
     * Each effect gets a colour by its category only, and no attribute modifiers; in Minecraft
     * each effect has its own colour, and speed, slowness, haste, mining fatigue, strength,
     * weakness, health boost, luck and unluck change attributes.
     */
    private static class_1291 register(String name, class_4081 category, int color) {
        return class_2378.method_10230(class_7923.field_41174, new class_2960(name), new class_1291(category, color));
    }
    public static final class_1291 field_5900 = register("dolphins_grace", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5901 = register("mining_fatigue", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5902 = register("levitation", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5903 = register("hunger", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5904 = register("speed", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5905 = register("invisibility", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5906 = register("slow_falling", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5907 = register("resistance", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5908 = register("unluck", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5909 = register("slowness", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5910 = register("strength", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5911 = register("weakness", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5912 = register("glowing", class_4081.field_18273, 0x94A061);
    public static final class_1291 field_5913 = register("jump_boost", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5914 = register("health_boost", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5916 = register("nausea", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5917 = register("haste", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5918 = register("fire_resistance", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5919 = register("blindness", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5920 = register("wither", class_4081.field_18272, 0xA83232);
    /**
     * A plain effect here; Minecraft's instant damage hurts once when applied.
     */
    public static final class_1291 field_5921 = register("instant_damage", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5922 = register("saturation", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5923 = register("water_breathing", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5924 = register("regeneration", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5925 = register("night_vision", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5926 = register("luck", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_38092 = register("darkness", class_4081.field_18272, 0xA83232);
    public static final class_1291 field_5898 = register("absorption", class_4081.field_18271, 0x3F76E4);
    public static final class_1291 field_5899 = register("poison", class_4081.field_18272, 0xA83232);
}
