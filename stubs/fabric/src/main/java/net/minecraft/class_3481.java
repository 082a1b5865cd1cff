// Stand-in for Minecraft's BlockTags (intermediary class_3481).
package net.minecraft;

public final class class_3481 {
    private class_3481() {}
    public static final class_6862<class_2248> field_21952 = class_6862.method_40092(class_7924.field_41254, new class_2960("fire"));
    public static final class_6862<class_2248> field_20339 = class_6862.method_40092(class_7924.field_41254, new class_2960("leaves"));
}
