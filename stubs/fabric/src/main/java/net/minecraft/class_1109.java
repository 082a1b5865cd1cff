// Stand-in for Minecraft's SimpleSoundInstance (intermediary class_1109): a one-shot sound.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_2960 location, class_3419 source, float volume, float pitch, class_5819 random,
                      boolean looping, int delay, class_1113.class_1114 attenuation, double x, double y, double z,
                      boolean relative) {
        super(location, source, random);
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5446 = looping;
        this.field_5451 = delay;
        this.field_5440 = attenuation;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
        this.field_18936 = relative;
    }

    /** A sound for the user interface: not positioned, not faded by distance. */
    public static class_1109 method_4757(class_3414 event, float pitch, float volume) {
        return new class_1109(event.method_14833(), class_3419.field_15250, volume, pitch, class_5819.method_43047(),
                false, 0, class_1113.class_1114.field_5476, 0.0, 0.0, 0.0, true);
    }
}
