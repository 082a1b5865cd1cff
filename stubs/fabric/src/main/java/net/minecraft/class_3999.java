// Stand-in for Minecraft's ParticleRenderType (intermediary class_3999).
package net.minecraft;

/**
 * Holds a name only; sets no render state.
 */
public class class_3999 {
    public static final class_3999 field_17829 = new class_3999("PARTICLE_SHEET_TRANSLUCENT");
    private final String name;

    private class_3999(String name) { this.name = name; }

    public String toString() { return name; }
}
