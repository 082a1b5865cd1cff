// Stand-in for Minecraft's IntegerProperty: whole numbers in a range.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    /**
     * No range check; Minecraft rejects a negative min or a max not above min.
     */
    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    public Collection<Integer> getPossibleValues() { return values; }
    public String getName(Integer value) { return value.toString(); }
}
