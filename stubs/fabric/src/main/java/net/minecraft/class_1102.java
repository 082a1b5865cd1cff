// Stand-in for Minecraft's AbstractSoundInstance (intermediary class_1102): a sound's settings.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    /**
     * Minecraft's class has getters for location and source; this stub only stores them.
     */
    private final class_2960 location;
    private final class_3419 source;
    private final class_5819 random;
    protected float field_5442 = 1f;
    protected float field_5441 = 1f;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;
    protected int field_5451;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5478;
    protected boolean field_18936;

    protected class_1102(class_2960 location, class_3419 source, class_5819 random) {
        this.location = location;
        this.source = source;
        this.random = random;
    }

    protected class_1102(class_3414 event, class_3419 source, class_5819 random) {
        this(event.method_14833(), source, random);
    }
}
