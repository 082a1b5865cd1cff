// Stand-in for Minecraft's MobEffectInstance (intermediary class_1293): an effect with duration and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_1291 effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public class_1293(class_1291 effect) { this(effect, 0, 0); }
    public class_1293(class_1291 effect, int duration) { this(effect, duration, 0); }
    public class_1293(class_1291 effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }

    public class_1291 method_5579() { return effect; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_48559() { return duration == -1; }
    public String method_5586() { return effect.method_5567(); }
    /** Applies one tick of the effect; false once it has run out. */
    public boolean method_5585(class_1309 entity) {
        // An infinite effect is never applied here and only reports true; Minecraft still applies
        // it, timing it by the entity's tick count.
        if (duration == -1) return true;
        if (duration <= 0) return false;
        if (effect.method_5552(duration, amplifier)) effect.method_5572(entity, amplifier);
        return --duration > 0;
    }
    public class_2487 method_5582(class_2487 tag) {
        class_2960 id = class_7923.field_41174.method_10221(effect);
        tag.method_10582("id", String.valueOf(id));
        tag.method_10569("duration", duration);
        tag.method_10567("amplifier", (byte) amplifier);
        tag.method_10556("ambient", ambient);
        tag.method_10556("show_particles", visible);
        tag.method_10556("show_icon", showIcon);
        return tag;
    }
    public static class_1293 method_5583(class_2487 tag) {
        class_2960 id = class_2960.method_12829(tag.method_10558("id"));
        class_1291 effect = id == null ? null : class_7923.field_41174.method_10223(id);
        return effect == null ? null : new class_1293(effect, tag.method_10550("duration"), tag.method_10571("amplifier"),
                tag.method_10577("ambient"), tag.method_10577("show_particles"), tag.method_10577("show_icon"));
    }
}
