// Stand-in for Minecraft's FoodProperties (intermediary class_4174).
package net.minecraft;

public record class_4174(int method_19230, float method_19231, boolean method_19232) {
    /** Stand-in for FoodProperties.Builder. */
    public static class class_4175 {
        private int nutrition;
        private float saturation;
        private boolean meat;
        public class_4175 method_19238(int n) { nutrition = n; return this; }
        public class_4175 method_19237(float s) { saturation = s; return this; }
        /**
         * Meat stays false here; the stub has no setter.
         */
        public class_4174 method_19242() { return new class_4174(nutrition, saturation, meat); }
    }
}
