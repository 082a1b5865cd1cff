// Stand-in for Minecraft's FluidTags (intermediary class_3486).
package net.minecraft;

public final class class_3486 {
    private class_3486() {}
    /**
     * Typed over Object in this stub, unlike Minecraft's FluidTags, whose keys are TagKey<Fluid>.
     */
    public static final class_6862<Object> field_15517 = new class_6862<>(class_5321.method_29180(new class_2960("fluid")), new class_2960("water"));
    public static final class_6862<Object> field_15518 = new class_6862<>(class_5321.method_29180(new class_2960("fluid")), new class_2960("lava"));
}
