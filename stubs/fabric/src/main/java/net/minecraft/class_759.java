// Stand-in for Minecraft's ItemInHandRenderer (intermediary class_759): the player's hands in first person, each with
// its held item, or the bare arm for an empty main hand.
package net.minecraft;

public class class_759 {
    private final class_310 minecraft;

    public class_759(class_310 minecraft) { this.minecraft = minecraft; }

    /** Both hands of the player. */
    void renderHands(float partialTick, class_4597 buffers, class_746 player, int light) {
        for (class_1268 hand : class_1268.values()) {
            method_3228(player, partialTick, player.method_36455(), hand, 0f, player.method_5998(hand), 0f, new class_4587(), buffers, light);
        }
    }

    /** One hand: its held item, or the bare arm when the main hand holds nothing. */
    public void method_3228(class_742 player, float partialTick, float pitch, class_1268 hand, float swingProgress,
                            class_1799 stack, float equippedProgress, class_4587 pose, class_4597 buffers, int light) {
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        if (stack.method_7960()) {
            if (hand == class_1268.field_5808) method_3219(pose, buffers, light, equippedProgress, swingProgress, arm);
            return;
        }
        boolean left = arm == class_1306.field_6182;
        minecraft.method_1480().method_23177(player, stack, left ? class_811.field_4321 : class_811.field_4322, left, pose,
                buffers, player.method_37908(), light, class_4608.field_21444, player.method_5628());
    }

    /** The player's bare arm, drawn with the player's skin. */
    private void method_3219(class_4587 pose, class_4597 buffers, int light, float equippedProgress, float swingProgress,
                             class_1306 arm) {
        buffers.getBuffer(class_1921.method_23578(class_898.SKIN));
    }
}
