// Stand-in for Minecraft's DamageTypes (intermediary class_8111): keys of the damage types used here.
package net.minecraft;

public final class class_8111 {
    private class_8111() {}
    static final class_5321<class_2378<class_8110>> REGISTRY = class_5321.method_29180(new class_2960("damage_type"));
    static class_5321<class_8110> key(String name) { return class_5321.method_29179(REGISTRY, new class_2960(name)); }
    public static final class_5321<class_8110> field_42327 = key("in_fire"), field_42329 = key("on_fire"), field_42330 = key("lava"),
            field_42333 = key("hot_floor"), field_42347 = key("out_of_world"), field_42349 = key("fall"), field_42350 = key("fly_into_wall"),
            field_42351 = key("magic"), field_44869 = key("generic_kill"), field_42348 = key("indirect_magic");
    /** Stand-in helpers: keys the mods never name. */
    public static final class_5321<class_8110> GENERIC = key("generic"), MOB_ATTACK = key("mob_attack");
}
