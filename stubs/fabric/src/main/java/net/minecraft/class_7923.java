// Stand-in for Minecraft's BuiltInRegistries (intermediary class_7923): the registries used here.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}
    public static final class_2378<class_2248> field_41175 = new class_2370<>(class_7924.field_41254);
    public static final class_2378<class_1792> field_41178 = new class_2370<>(class_7924.field_41197);
    public static final class_2378<class_1299<?>> field_41177 = new class_2370<>(class_7924.field_41266);
    public static final class_2378<class_2591<?>> field_41181 = new class_2370<>(class_7924.field_41255);
    public static final class_2378<class_3917<?>> field_41187 = new class_2370<>(class_7924.field_41207);
    public static final class_2378<class_1291> field_41174 = new class_2370<>(class_7924.field_41208);
    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_7924.field_41225);
    public static final class_2378<class_2396<?>> field_41180 = new class_2370<>(class_7924.field_41210);
    public static final class_2378<class_1865<?>> field_41189 = new class_2370<>(class_7924.field_41216);

    /** Fills the registries with the vanilla entries, as the game's bootstrap does, by loading the classes that register them. */
    static { load(class_2246.field_10124, class_1802.field_8162, class_1294.field_5904, class_3417.field_15015, class_2398.field_11217); }
    private static void load(Object... classesLoaded) {}
}
