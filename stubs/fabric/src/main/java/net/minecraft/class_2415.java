// Stand-in for Minecraft's Mirror (intermediary class_2415).
package net.minecraft;

public enum class_2415 {
    field_11302, field_11300, field_11301;

    /** The rotation that mirrors a facing: a half turn for faces along the mirrored axis. */
    public class_2470 method_10345(class_2350 d) {
        class_2350.class_2351 axis = d.method_10166();
        return this == field_11300 && axis == class_2350.class_2351.field_11051 || this == field_11301 && axis == class_2350.class_2351.field_11048
                ? class_2470.field_11464 : class_2470.field_11467;
    }
}
