// Stand-in for Minecraft's DustParticleOptions (intermediary class_2390).
package net.minecraft;

/**
 * TYPE is a new, unregistered type of this stub, not the game's registered dust particle type.
 */
public record class_2390(org.joml.Vector3f color, float scale) implements class_2394 {
    public static final class_2396<class_2390> TYPE = new class_2396<>(false) {};
    @Override public class_2396<?> method_10295() { return TYPE; }
}
