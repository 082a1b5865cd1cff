// Stand-in for Minecraft's AbstractWidget (intermediary class_339): a box on a screen with a message,
// hover state and clicks.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    public int field_22758;
    public int field_22759;
    public boolean field_22763 = true;
    protected boolean hovered;
    private final class_2561 message;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public class_2561 method_25369() { return message; }

    public boolean method_25367() { return hovered; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    protected abstract void method_47399(class_6382 output);

    protected void method_37021(class_6382 output) {}

    /** A press inside the box of an active widget is a click. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, visibility is not checked and no click sound plays before onClick.
        if (!field_22763 || button != 0) return false;
        if (mouseX < x || mouseY < y || mouseX >= x + field_22758 || mouseY >= y + field_22759) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {}
}
