// Stand-in for Minecraft's HitResult (intermediary class_239).
package net.minecraft;

public abstract class class_239 {
    protected final class_243 field_1329;

    protected class_239(class_243 location) { field_1329 = location; }
    public class_243 method_17784() { return field_1329; }
    public abstract class_240 method_17783();

    /** Stand-in for HitResult.Type. */
    public enum class_240 { field_1333, field_1332, field_1331 }
}
