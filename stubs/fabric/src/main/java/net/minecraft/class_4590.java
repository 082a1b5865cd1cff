// Stand-in for Mojang's math Transformation (intermediary class_4590): translation, rotations and scale.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record class_4590(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
    public static class_4590 method_22931() { return new class_4590(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf()); }
}
