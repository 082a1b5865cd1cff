// Stand-in for Minecraft's Attributes (intermediary class_5134): the vanilla attributes used here.
package net.minecraft;

/**
 * Plain constants that nothing registers, unlike Minecraft's, which are registry entries.
 */
public final class class_5134 {
    private class_5134() {}
    public static final class_1320 field_23716 = new class_1320("attribute.name.generic.max_health", 20, 1, 1024);
    public static final class_1320 field_23717 = new class_1320("attribute.name.generic.follow_range", 32, 0, 2048);
    public static final class_1320 field_23718 = new class_1320("attribute.name.generic.knockback_resistance", 0, 0, 1);
    public static final class_1320 field_23719 = new class_1320("attribute.name.generic.movement_speed", 0.7, 0, 1024);
    public static final class_1320 field_23720 = new class_1320("attribute.name.generic.flying_speed", 0.4, 0, 1024);
    public static final class_1320 field_23721 = new class_1320("attribute.name.generic.attack_damage", 2, 0, 2048);
    public static final class_1320 field_23724 = new class_1320("attribute.name.generic.armor", 0, 0, 30);
    public static final class_1320 field_23725 = new class_1320("attribute.name.generic.armor_toughness", 0, 0, 20);
    public static final class_1320 field_23726 = new class_1320("attribute.name.generic.attack_knockback", 0, 0, 5);
    public static final class_1320 field_23727 = new class_1320("attribute.name.generic.luck", 0, -1024, 1024);
}
