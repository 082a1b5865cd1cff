// Stand-in for Minecraft's DamageTypeTags (intermediary class_8103): tags of damage types.
package net.minecraft;

public final class class_8103 {
    private class_8103() {}
    private static class_6862<class_8110> tag(String name, class_5321<?>... members) {
        class_6862<class_8110> t = class_6862.method_40092(class_8111.REGISTRY, new class_2960(name));
        for (class_5321<?> m : members) t.members().add(m);
        return t;
    }
    public static final class_6862<class_8110> field_42246 = tag("is_fire", class_8111.field_42327, class_8111.field_42329, class_8111.field_42330, class_8111.field_42333);
    public static final class_6862<class_8110> field_42249 = tag("bypasses_armor", class_8111.field_42351, class_8111.field_42348, class_8111.field_42350);
    public static final class_6862<class_8110> field_42250 = tag("is_fall", class_8111.field_42349);
    /**
     * Empty in this stub, like the fixed member lists above; in Minecraft, data packs fill tag
     * members, and this tag lists projectile damage types.
     */
    public static final class_6862<class_8110> field_42251 = tag("is_projectile");
    public static final class_6862<class_8110> field_42252 = tag("is_explosion");
    public static final class_6862<class_8110> field_42253 = tag("witch_resistant_to", class_8111.field_42351, class_8111.field_42348);
}
