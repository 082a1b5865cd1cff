// Stand-in for Minecraft's Gui (intermediary class_329), the in-game HUD: the player's hunger row, then the chat.
package net.minecraft;

public class class_329 {
    private static final class_2960 ICONS = new class_2960("textures/gui/icons.png");
    private final class_310 minecraft;
    private final class_338 chat = new class_338();

    public class_329(class_310 minecraft) { this.minecraft = minecraft; }

    /** The HUD of a frame: the player's bars, then the chat over them. */
    public void method_1753(class_332 graphics, float partialTick) {
        method_1760(graphics);
        chat.method_1805(graphics, 0, 0, 0);
    }

    /** The hunger row right of the hotbar: ten icons from the GUI atlas's food row (v 27), full or empty. */
    public void method_1760(class_332 graphics) {
        int food = minecraft.field_1724.method_7344().method_7586();
        int x = graphics.method_51421() / 2 + 82;
        int y = graphics.method_51443() - 39;
        for (int i = 0; i < 10; i++) graphics.method_25302(ICONS, x - i * 8, y, i * 2 < food ? 52 : 16, 27, 9, 9);
    }
}
