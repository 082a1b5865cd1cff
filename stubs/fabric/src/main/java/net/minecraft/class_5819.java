// Stand-in for Minecraft's RandomSource (intermediary class_5819): a seeded random.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    static class_5819 method_43047() { return method_43049(new Random().nextLong()); }
    static class_5819 method_43049(long seed) {
        // Backed by java.util.Random, which tolerates use from several threads, where Minecraft's
        // throws on concurrent use.
        Random r = new Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public int method_43054() { return r.nextInt(); }
            public long method_43055() { return r.nextLong(); }
            public boolean method_43056() { return r.nextBoolean(); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
            public double method_43059() { return r.nextGaussian(); }
        };
    }
    int method_43048(int bound);
    int method_43054();
    long method_43055();
    boolean method_43056();
    float method_43057();
    double method_43058();
    double method_43059();
}
