// Stand-in for Minecraft's DamageSources (intermediary class_8109): makes the damage sources used here.
package net.minecraft;

/**
 * Each call makes a new source; Minecraft's DamageSources keeps sources built once per damage
 * type.
 */
public class class_8109 {
    public class_1282 method_48830() { return new class_1282(class_8111.GENERIC); }
    public class_1282 method_48824() { return new class_1282(class_8111.GENERIC); }
    public class_1282 method_48831() { return new class_1282(class_8111.field_42351); }
    public class_1282 method_48813() { return new class_1282(class_8111.field_42330); }
    public class_1282 method_48794() { return new class_1282(class_8111.field_42329); }
    public class_1282 method_48828() { return new class_1282(class_8111.field_42350); }
    public class_1282 method_48812(class_1309 attacker) { return new class_1282(class_8111.MOB_ATTACK, attacker); }
    public class_1282 method_48815(class_1297 direct, class_1297 causing) { return new class_1282(class_8111.field_42348, direct, causing); }
}
