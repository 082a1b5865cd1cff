// Stand-in for Trinkets' TrinketInventory: the stacks worn in one trinket slot of an entity.
package dev.emi.trinkets.api;

import net.minecraft.class_1799;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrinketInventory {
    private final SlotType slotType;
    private final List<class_1799> stacks;

    public TrinketInventory(SlotType slotType) {
        this.slotType = slotType;
        this.stacks = new ArrayList<>(Collections.nCopies(slotType.getAmount(), class_1799.field_8037));
    }

    public SlotType getSlotType() {
        return slotType;
    }

    public int method_5439() {
        return stacks.size();
    }

    public class_1799 method_5438(int index) {
        return stacks.get(index);
    }

    public void method_5447(int index, class_1799 stack) {
        stacks.set(index, stack);
    }

    /** Asks for the slot to be sent to clients; in-process the client reads these same stacks, so nothing is sent. */
    public void markUpdate() {
    }
}
