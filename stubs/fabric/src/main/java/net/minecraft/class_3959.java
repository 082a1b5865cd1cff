// Stand-in for Minecraft's ClipContext (intermediary class_3959): a ray with what blocks and fluids stop it.
package net.minecraft;

public class class_3959 {
    private final class_243 from, to;
    private final class_3960 block;
    private final class_242 fluid;
    private final class_1297 entity;

    public class_3959(class_243 from, class_243 to, class_3960 block, class_242 fluid, class_1297 entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity; }
    public class_243 method_17750() { return from; }
    public class_243 method_17747() { return to; }
    public class_3960 method_17748() { return block; }
    public class_242 fluid() { return fluid; }
    public class_1297 entity() { return entity; }

    /** Stand-in for ClipContext.Block. */
    public enum class_3960 { field_17558, field_17559, field_23142 }
    /** Stand-in for ClipContext.Fluid. */
    public enum class_242 { field_1348, field_1345, field_1347 }
}
