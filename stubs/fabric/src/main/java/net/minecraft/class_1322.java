// Stand-in for Minecraft's AttributeModifier (intermediary class_1322).
package net.minecraft;

import java.util.UUID;
import java.util.function.Supplier;

/**
 * Equal only when all components match; Minecraft's compares ids.
 */
public record class_1322(UUID method_6189, Supplier<String> name, double method_6186, class_1323 method_6182) {
    public class_1322(UUID id, String name, double amount, class_1323 op) { this(id, () -> name, amount, op); }
    public class_1322(String name, double amount, class_1323 op) { this(UUID.randomUUID(), name, amount, op); }

    /** Stand-in for AttributeModifier.Operation. */
    public enum class_1323 { field_6328, field_6330, field_6331 }
}
