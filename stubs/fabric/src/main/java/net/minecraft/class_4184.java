// Stand-in for Minecraft's Camera (intermediary class_4184): a position and an orientation.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private class_243 position = new class_243(0.0, 0.0, 0.0);
    private final Quaternionf rotation = new Quaternionf();

    /** Places the camera at an eye position looking along the given yaw and pitch (degrees). */
    void setup(class_243 eye, float yaw, float pitch) {
        position = eye;
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0f);
    }

    public class_243 method_19326() { return position; }

    public Quaternionf method_23767() { return rotation; }

    /** The direction the camera looks along. */
    public Vector3f method_19335() { return rotation.transform(new Vector3f(0f, 0f, 1f)); }
}
