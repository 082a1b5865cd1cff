// Stand-in for Minecraft's AbstractButton (intermediary class_4264): a widget that is pressed on click.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    protected void onClick(double mouseX, double mouseY) { method_25306(); }

    @Override
    protected void method_47399(class_6382 output) { method_37021(output); }
}
