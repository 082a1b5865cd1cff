// Stand-in for NeoForge's ModConfigSpec: named config values with defaults and ranges (ModConfig's stand-in loads them from the config file).
package net.neoforged.neoforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }

    /** Sets the values found by path ("section.key"), leaves the others at their defaults, and marks the spec loaded. */
    public void load(Map<String, Object> settings) {
        settings.forEach((path, v) -> {
            ConfigValue<?> value = values.get(path);
            if (value != null) value.accept(v);
        });
        loaded = true;
    }

    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /**
         * Adds the whole name as one path element even if it holds dots, while NeoForge's push
         * splits a dotted name into several. So after push("a.b") then pop(), NeoForge still has
         * "a" on the path, but this stub has nothing.
         */
        public Builder push(String section) { path.addLast(section); return this; }
        public Builder pop() { path.removeLast(); return this; }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            values.put(String.join(".", key), value);
            return value;
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue, min, max)); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(name, new DoubleValue(defaultValue, min, max)); }
        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) { this.defaultValue = defaultValue; }

        public T get() { return value != null ? value : defaultValue; }
        public T getDefault() { return defaultValue; }
        public void set(T value) { this.value = value; }

        @SuppressWarnings("unchecked")
        void accept(Object raw) { set((T) raw); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Integer v) { super.set(v == null ? null : Math.max(min, Math.min(max, v))); }
        @Override
        void accept(Object raw) { set(((Number) raw).intValue()); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Double v) { super.set(v == null ? null : Math.max(min, Math.min(max, v))); }
        @Override
        void accept(Object raw) { set(((Number) raw).doubleValue()); }
    }
}
