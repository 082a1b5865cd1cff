// Stand-in for Minecraft's KeyframeAnimations: keyframe vectors and applying an animation to a model's parts.
package net.minecraft.client.animation;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.util.Mth;
import org.joml.Vector3f;

import java.util.List;
import java.util.Map;

/**
 * For each named part's channel, the animation takes the last keyframe already reached and the
 * next one. It blends between them at the elapsed fraction, scales the result and adds it to the
 * part; a looping animation first wraps the time by its length.
 */
public final class KeyframeAnimations {
    private KeyframeAnimations() {}

    public static Vector3f posVec(float x, float y, float z) { return new Vector3f(x, -y, z); }
    public static Vector3f degreeVec(float x, float y, float z) { return new Vector3f(x * Mth.DEG_TO_RAD, y * Mth.DEG_TO_RAD, z * Mth.DEG_TO_RAD); }

    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long ms, float scale, Vector3f cache) {
        float seconds = definition.looping() ? (ms / 1000.0F) % definition.lengthInSeconds() : ms / 1000.0F;
        for (Map.Entry<String, List<AnimationChannel>> e : definition.boneAnimations().entrySet()) {
            model.getAnyDescendantWithName(e.getKey()).ifPresent(part -> {
                for (AnimationChannel channel : e.getValue()) {
                    Keyframe[] k = channel.keyframes();
                    int from = 0;
                    while (from < k.length - 1 && k[from + 1].timestamp() <= seconds) from++;
                    int to = Math.min(k.length - 1, from + 1);
                    float span = k[to].timestamp() - k[from].timestamp();
                    float t = span > 0 ? Mth.clamp((seconds - k[from].timestamp()) / span, 0.0F, 1.0F) : 0.0F;
                    channel.target().apply(part, k[to].interpolation().apply(cache, t, k, from, to, scale));
                }
            });
        }
    }
}
