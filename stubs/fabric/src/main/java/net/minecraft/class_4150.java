// Stand-in for Minecraft's VillagerHostilesSensor (intermediary class_4150): which entities villagers flee, and from how far.
package net.minecraft;

import com.google.common.collect.ImmutableMap;

public class class_4150 {
    private static final ImmutableMap<class_1299<?>, Float> field_18473 = ImmutableMap.of();

    /** Hostile when its type has a panic distance. */
    protected boolean method_19104(class_1309 entity) { return field_18473.containsKey(entity.method_5864()); }
    /** Close when within the type's panic distance of the villager. */
    protected boolean method_19105(class_1309 villager, class_1309 hostile) {
        Float d = field_18473.get(hostile.method_5864());
        return d != null && hostile.method_5858(villager) <= d * d;
    }
}
