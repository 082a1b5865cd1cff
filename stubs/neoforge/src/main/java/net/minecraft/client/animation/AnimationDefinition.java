// Stand-in for Minecraft's AnimationDefinition: a length, a loop flag and channels per part name.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The builder collects channels per bone name and whether the animation loops, then wraps them in
 * an immutable record.
 */
public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {
    public static class Builder {
        private final float length;
        private final Map<String, List<AnimationChannel>> animations = new HashMap<>();
        private boolean looping;

        private Builder(float length) { this.length = length; }

        public static Builder withLength(float seconds) { return new Builder(seconds); }

        public Builder looping() { looping = true; return this; }

        public Builder addAnimation(String bone, AnimationChannel channel) {
            animations.computeIfAbsent(bone, b -> new ArrayList<>()).add(channel);
            return this;
        }

        public AnimationDefinition build() { return new AnimationDefinition(length, looping, animations); }
    }
}
