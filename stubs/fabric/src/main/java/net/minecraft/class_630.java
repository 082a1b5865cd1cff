// Stand-in for Minecraft's ModelPart (intermediary class_630): a part's rotation, no geometry.
package net.minecraft;

import org.joml.Quaternionf;

public class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;

    /** Applies this part's rotation to the pose. */
    public void method_22703(class_4587 pose) {
        if (field_3654 != 0f || field_3675 != 0f || field_3674 != 0f) {
            pose.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }
}
