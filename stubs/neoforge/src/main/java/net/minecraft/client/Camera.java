// Stand-in for Minecraft's Camera: a position and a yaw/pitch rotation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Minecraft's Camera is set up from a level and an entity; this one takes a position and angles
 * directly.
 */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f left = new Vector3f(-1, 0, 0);

    public void setup(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180F), -xRot * ((float) Math.PI / 180F), 0.0F);
        left.set(1, 0, 0).rotate(rotation);
    }

    public Vec3 getPosition() { return position; }
    public Quaternionf rotation() { return rotation; }
    public Vector3f getLeftVector() { return left; }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
}
