// Stand-in for Minecraft's AbstractContainerScreen (intermediary class_465): a screen over a menu,
// centred at its image size, with the slot under the mouse.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected final class_2561 field_29347;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270;
    protected class_1735 field_2787;

    public class_465(T menu, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = menu;
        this.field_29347 = inventory.method_5476();
        this.field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY);

    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        graphics.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false);
    }

    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {}

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_2389(graphics, partialTick, mouseX, mouseY);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            int x = field_2776 + slot.field_7873;
            int y = field_2800 + slot.field_7872;
            // Inactive slots are not skipped here, unlike Minecraft's screen, which also needs the
            // slot to be active; the last slot under the mouse wins.
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) field_2787 = slot;
        }
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(field_2776, field_2800, 0f);
        method_2388(graphics, mouseX, mouseY);
        graphics.method_51448().method_22909();
    }

    @Override
    public void method_25393() { method_37432(); }

    protected void method_37432() {}

    @Override
    public boolean method_25421() { return false; }
}
