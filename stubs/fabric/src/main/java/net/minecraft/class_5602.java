// Stand-in for Minecraft's ModelLayers (intermediary class_5602): the model layers 001_io names.
package net.minecraft;

public class class_5602 {
    public static final class_5601 field_27638 = new class_5601(new class_2960("minecraft", "player"), "main");
    public static final class_5601 field_27642 = new class_5601(new class_2960("minecraft", "player"), "inner_armor");
    public static final class_5601 field_27643 = new class_5601(new class_2960("minecraft", "player"), "outer_armor");
}
