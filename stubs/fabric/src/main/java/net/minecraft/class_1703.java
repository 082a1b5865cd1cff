// Stand-in for Minecraft's AbstractContainerMenu (intermediary class_1703): slots, synced data and the carried stack.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Menus hold slots and data slots and handle clicks; the data slots are only collected, with none
 * of Minecraft's syncing to the client.
 */
public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final List<class_3913> dataSlots = new ArrayList<>();
    public final int field_7763;
    private final class_3917<?> menuType;
    private class_1799 carried = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int containerId) { menuType = type; field_7763 = containerId; }

    public class_3917<?> method_17358() { return menuType; }
    protected class_1735 method_7621(class_1735 slot) { slot.field_7875 = field_7761.size(); field_7761.add(slot); return slot; }
    protected void method_17360(class_3913 data) { dataSlots.add(data); }
    protected static void method_17359(class_1263 c, int size) { if (c.method_5439() < size) throw new IllegalArgumentException("Container size " + c.method_5439() + " is smaller than expected " + size); }
    protected static void method_17361(class_3913 d, int size) { if (d.method_17389() < size) throw new IllegalArgumentException("Container data count " + d.method_17389() + " is smaller than expected " + size); }
    public class_1735 method_7611(int i) { return field_7761.get(i); }
    public class_1799 method_34255() { return carried; }
    public abstract class_1799 method_7601(class_1657 player, int index);
    public abstract boolean method_7597(class_1657 player);
    public boolean method_7604(class_1657 player, int id) { return false; }
    public boolean method_7615(class_1735 slot) { return true; }

    /** Pick up / put down, quick move, hotbar swap and throw; other click types do nothing. */
    public void method_7593(int slotId, int button, class_1713 type, class_1657 player) {
        // Any id outside the slot list is ignored; Minecraft treats the outside-the-window id -999
        // as dropping the carried stack.
        if (slotId < 0 || slotId >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotId);
        switch (type) {
            case field_7790 -> {
                class_1799 inSlot = slot.method_7677();
                if (carried.method_7960()) {
                    if (!inSlot.method_7960() && slot.method_7674(player)) { carried = slot.method_7671(button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2); slot.method_7667(player, carried); }
                } else if (slot.method_7680(carried)) {
                    if (inSlot.method_7960()) { int n = button == 0 ? Math.min(carried.method_7947(), slot.method_7676(carried)) : 1; slot.method_7673(carried.method_7971(n)); }
                    else if (class_1799.method_31577(inSlot, carried)) { int n = Math.min(carried.method_7947(), slot.method_7676(inSlot) - inSlot.method_7947()); inSlot.method_7933(n); carried.method_7934(n); slot.method_7668(); }
                    else if (slot.method_7674(player)) { slot.method_7673(carried); carried = inSlot; }
                }
            }
            // One quick-move call is made; Minecraft repeats it while the slot keeps yielding the
            // same item.
            case field_7794 -> { if (slot.method_7674(player)) method_7601(player, slotId); }
            case field_7791 -> {
                class_1799 hotbar = player.method_31548().method_5438(button), inSlot = slot.method_7677();
                if (!hotbar.method_7960() && !slot.method_7680(hotbar) || !inSlot.method_7960() && !slot.method_7674(player)) return;
                player.method_31548().method_5447(button, inSlot);
                slot.method_7673(hotbar);
            }
            // Throwing runs even with a stack carried; Minecraft throws only when nothing is
            // carried.
            case field_7795 -> { if (slot.method_7674(player)) player.method_7328(slot.method_7671(button == 0 ? 1 : slot.method_7677().method_7947()), true); }
            default -> {}
        }
    }

    /** Moves a stack into slots [start, end): first onto matching stacks, then into empty ones. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = field_7761.get(reverse ? end - 1 - k : start + k);
                class_1799 in = slot.method_7677();
                if (pass == 0 && !in.method_7960() && class_1799.method_31577(in, stack)) {
                    int n = Math.min(stack.method_7947(), slot.method_7676(in) - in.method_7947());
                    if (n > 0) { in.method_7933(n); stack.method_7934(n); slot.method_7668(); moved = true; }
                } else if (pass == 1 && in.method_7960() && slot.method_7680(stack)) {
                    slot.method_7673(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
