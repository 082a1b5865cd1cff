// Stand-in for Minecraft's ChatComponent (intermediary class_338): the chat over the HUD; it holds no messages, so it
// draws none.
package net.minecraft;

public class class_338 {
    public void method_1805(class_332 graphics, int tickCount, int mouseX, int mouseY) {}
}
