// Stand-in for Minecraft's ItemTags (intermediary class_3489).
package net.minecraft;

public final class class_3489 {
    private class_3489() {}
    public static final class_6862<class_1792> field_20344 = class_6862.method_40092(class_7924.field_41197, new class_2960("flowers"));
    /**
     * Its member is fixed in code below; Minecraft fills tags from data packs.
     */
    public static final class_6862<class_1792> field_24481 = class_6862.method_40092(class_7924.field_41197, new class_2960("piglin_loved"));
    static { field_24481.members().add(class_1802.field_8695); }
}
