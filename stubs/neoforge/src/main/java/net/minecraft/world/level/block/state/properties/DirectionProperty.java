// Stand-in for Minecraft's DirectionProperty (kept by 1.21.1): some of the six directions.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.Collection;
import java.util.List;

/**
 * Extends Property directly here, while Minecraft's DirectionProperty is an EnumProperty.
 */
public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name, Direction.class);
        this.values = List.copyOf(values);
    }

    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }

    public Collection<Direction> getPossibleValues() { return values; }
    public String getName(Direction value) { return value.getName(); }
}
