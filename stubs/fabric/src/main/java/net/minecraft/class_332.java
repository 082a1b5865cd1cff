// Stand-in for Minecraft's GuiGraphics (intermediary class_332): takes the GUI draw calls of a frame,
// keeps its pose and scissor state and draws nothing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_332 {
    private final class_310 minecraft;
    private final class_4587 pose = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public class_332(class_310 minecraft) { this.minecraft = minecraft; }

    public class_4587 method_51448() { return pose; }

    public int method_51421() { return minecraft.method_22683().method_4486(); }

    public int method_51443() { return minecraft.method_22683().method_4502(); }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {}

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {}

    public void method_44379(int x1, int y1, int x2, int y2) { scissors.push(new int[]{x1, y1, x2, y2}); }

    public void method_44380() { scissors.poll(); }

    /** Runs a batch of draws; with nothing buffered there is nothing to flush after it. */
    public void method_51741(Runnable draws) { draws.run(); }

    public void method_51427(class_1799 stack, int x, int y) {}

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return x + font.method_1727(text);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return x + font.method_27525(text);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return x + font.method_30880(text);
    }

    public void method_51438(class_327 font, class_2561 text, int mouseX, int mouseY) {}
}
