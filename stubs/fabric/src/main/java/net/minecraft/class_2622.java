// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (intermediary class_2622): a block entity's update tag for clients.
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 tag;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 tag) { this.pos = pos; this.type = type; this.tag = tag; }
    public static class_2622 method_38585(class_2586 be) { return new class_2622(be.method_11016(), be.method_11017(), be.method_16887()); }
    /**
     * Only the position and tag are written; Minecraft's packet also writes the block entity
     * type's registry id between them.
     */
    @Override public void method_11052(class_2540 buf) { buf.method_10807(pos); buf.method_10794(tag); }
    @Override public void method_11054(class_2602 listener) { listener.method_11094(this); }
}
