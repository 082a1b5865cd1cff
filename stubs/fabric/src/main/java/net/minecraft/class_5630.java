// Stand-in for Minecraft's SlotAccess (intermediary class_5630): one slot of an entity, read and written from outside it.
package net.minecraft;

public interface class_5630 {
    /** Puts [stack] in the slot; false when the slot refuses it. */
    boolean method_32332(class_1799 stack);
}
