// Stand-in for Minecraft's EnumProperty: the constants of an enum (or some of them).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

import java.util.Collection;
import java.util.List;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    /**
     * Minecraft throws when two values share a serialized name; this stub doesn't.
     */
    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, type, List.of(type.getEnumConstants())); }

    public Collection<T> getPossibleValues() { return values; }
    public String getName(T value) { return value.getSerializedName(); }
}
