// Stand-in for Minecraft's FluidState (intermediary class_3610): the fluid in a block, or none.
package net.minecraft;

public record class_3610(class_6862<?> fluidTag) {
    public static final class_3610 EMPTY = new class_3610(null);
    public boolean method_15769() { return fluidTag == null; }
    public boolean method_15767(class_6862<?> tag) { return tag.equals(fluidTag); }
}
