// Stand-in for Minecraft's MultiPlayerGameMode (intermediary class_636): the client's requests to the
// server. In the one-process stand-in a menu button click reaches the open menu directly.
package net.minecraft;

public class class_636 {
    private final class_310 minecraft;

    public class_636(class_310 minecraft) { this.minecraft = minecraft; }

    /** Presses button buttonId of the open menu whose id is containerId. */
    public void method_2900(int containerId, int buttonId) {
        if (minecraft.field_1755 instanceof class_465<?> screen && screen.field_2797.field_7763 == containerId) {
            screen.field_2797.method_7604(minecraft.field_1724, buttonId);
        }
    }
}
