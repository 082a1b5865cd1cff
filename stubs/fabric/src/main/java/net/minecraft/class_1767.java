// Stand-in for Minecraft's DyeColor (intermediary class_1767): the dye colours used here, with their RGB.
package net.minecraft;

public enum class_1767 {
    field_7952(0xF9FFFE), field_7958(0xC74EBD), field_7954(0xF38BAA), field_7961(0x80C71F), field_7964(0xB02E26), field_7963(0x1D1D21);

    private final int color;
    class_1767(int color) { this.color = color; }
    public int method_7790() { return color; }
}
