// Stand-in for Minecraft's TamableAnimal (intermediary class_1321): an animal with an owner that may sit.
package net.minecraft;

import java.util.UUID;

public abstract class class_1321 extends class_1429 {
    private UUID owner;
    private boolean tame, orderedToSit;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 level) { super(type, level); }
    public UUID method_6139() { return owner; }
    public void method_6174(UUID id) { owner = id; }
    public void method_6173(boolean t) { tame = t; }
    public void method_24346(boolean s) { orderedToSit = s; }
    /**
     * Sets owner and tame flag only; Minecraft also grants a server player the tame-animal
     * advancement trigger.
     */
    public void method_6170(class_1657 player) { method_6173(true); method_6174(player.method_5667()); }
    @Override public class_2487 method_5647(class_2487 tag) { super.method_5647(tag); if (owner != null) tag.method_25927("Owner", owner); tag.method_10556("Sitting", orderedToSit); return tag; }
    @Override public void method_5651(class_2487 tag) { super.method_5651(tag); owner = tag.method_25928("Owner") ? tag.method_25926("Owner") : null; tame = owner != null; orderedToSit = tag.method_10577("Sitting"); }
}
