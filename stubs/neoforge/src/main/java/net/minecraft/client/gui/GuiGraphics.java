// Stand-in for Minecraft's GuiGraphics: accepts GUI draw calls with a pose stack; draws nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int color) { fill(RenderType.guiOverlay(), x1, y1, x2, y2, color); }
    public void fill(RenderType type, int x1, int y1, int x2, int y2, int color) {}
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) { renderItemDecorations(font, stack, x, y, null); }
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {}
}
