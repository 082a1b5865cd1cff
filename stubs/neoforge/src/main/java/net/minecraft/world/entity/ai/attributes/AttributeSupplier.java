// Stand-in for Minecraft's AttributeSupplier: an entity type's attributes and their base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> base;

    AttributeSupplier(Map<Holder<Attribute>, Double> base) { this.base = Map.copyOf(base); }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return base.containsKey(attribute); }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = base.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return v;
    }

    /**
     * Returns the raw base value without sanitizeValue, which Minecraft's supplier applies through
     * the attribute's instance.
     */
    public double getValue(Holder<Attribute> attribute) { return getBaseValue(attribute); }

    Map<Holder<Attribute>, Double> values() { return base; }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> base = new LinkedHashMap<>();

        public Builder() {}

        public Builder(AttributeSupplier from) { base.putAll(from.base); }

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        public Builder add(Holder<Attribute> attribute, double value) { base.put(attribute, value); return this; }
        public AttributeSupplier build() { return new AttributeSupplier(base); }
        public boolean hasAttribute(Holder<Attribute> attribute) { return base.containsKey(attribute); }
    }
}
