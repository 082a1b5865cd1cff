// Stand-in for Minecraft's MobEffectUtil (intermediary class_1292).
package net.minecraft;

public final class class_1292 {
    private class_1292() {}
    /** The remaining time as m:ss, or infinite. */
    public static class_2561 method_5577(class_1293 instance, float multiplier) {
        if (instance.method_48559()) return class_2561.method_43471("effect.duration.infinite");
        int seconds = (int) Math.floor(instance.method_5584() * multiplier) / 20;
        return class_2561.method_43470(String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
