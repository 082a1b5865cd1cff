// Stand-in for Trinkets' TrinketComponent: an entity's trinket slots by group and name, and what they hold.
package dev.emi.trinkets.api;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3545;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TrinketComponent {
    private final class_1309 entity;
    private final Map<String, Map<String, TrinketInventory>> inventory = new LinkedHashMap<>();

    TrinketComponent(class_1309 entity) {
        this.entity = entity;
    }

    public class_1309 getEntity() {
        return entity;
    }

    /** The slot {@code group/name}, added with one place the first time it is asked for (what a slot data file declares). */
    public TrinketInventory slot(String group, String name) {
        return inventory.computeIfAbsent(group, key -> new LinkedHashMap<>())
                .computeIfAbsent(name, key -> new TrinketInventory(new SlotType(group, name, 1)));
    }

    /** Every worn stack of the item, with the slot it sits in, in slot order. */
    public List<class_3545<SlotReference, class_1799>> getEquipped(class_1792 item) {
        List<class_3545<SlotReference, class_1799>> found = new ArrayList<>();
        for (Map<String, TrinketInventory> group : inventory.values()) {
            for (TrinketInventory slots : group.values()) {
                for (int i = 0; i < slots.method_5439(); i++) {
                    class_1799 stack = slots.method_5438(i);
                    if (!stack.method_7960() && stack.method_31574(item)) found.add(new class_3545<>(new SlotReference(slots, i), stack));
                }
            }
        }
        return found;
    }
}
