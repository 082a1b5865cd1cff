// Stand-in for Minecraft's ChatFormatting (intermediary class_124): the chat colours and decorations used here.
package net.minecraft;

public enum class_124 {
    field_1062(0x00AAAA), field_1064(0xAA00AA), field_1065(0xFFAA00), field_1080(0xAAAAAA), field_1063(0x555555),
    field_1075(0x55FFFF), field_1061(0xFF5555), field_1076(0xFF55FF), field_1068(0xFFFFFF), field_1060(0x55FF55), field_1054(0xFFFF55),
    field_1067(null), field_1056(null), field_1073(null);

    private final Integer color;

    class_124(Integer color) { this.color = color; }
    public Integer getColor() { return color; }
}
