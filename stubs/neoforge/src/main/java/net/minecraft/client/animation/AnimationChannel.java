// Stand-in for Minecraft's AnimationChannel: keyframes for one target (position, rotation, scale) of a part.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;

/**
 * A channel applies keyframe vectors to a part by linear or Catmull-Rom blending. Only position
 * and rotation targets exist here; Minecraft's Targets also has SCALE.
 */
public record AnimationChannel(Target target, Keyframe... keyframes) {
    public interface Target { void apply(ModelPart part, Vector3f value); }

    public interface Interpolation { Vector3f apply(Vector3f dest, float t, Keyframe[] keyframes, int from, int to, float scale); }

    public static class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = (dest, t, k, from, to, scale) -> {
            Vector3f a = k[from].target(), b = k[to].target();
            return a.lerp(b, t, dest).mul(scale);
        };
        public static final Interpolation CATMULLROM = (dest, t, k, from, to, scale) -> {
            Vector3f p0 = k[Math.max(0, from - 1)].target(), p1 = k[from].target(), p2 = k[to].target(), p3 = k[Math.min(k.length - 1, to + 1)].target();
            dest.set(catmull(t, p0.x(), p1.x(), p2.x(), p3.x()), catmull(t, p0.y(), p1.y(), p2.y(), p3.y()), catmull(t, p0.z(), p1.z(), p2.z(), p3.z()));
            return dest.mul(scale);
        };

        private static float catmull(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
        }
    }
}
