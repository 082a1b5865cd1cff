// Stand-in for Minecraft's GuiGraphics: accepts GUI draw calls with a pose stack; a fill hands its quad to the buffer source;
// an item's decorations draw nothing of their own (no count, no durability bar).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource bufferSource;

    public GuiGraphics(MultiBufferSource bufferSource) { this.bufferSource = bufferSource; }

    public PoseStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int color) { fill(RenderType.guiOverlay(), x1, y1, x2, y2, color); }
    public void fill(RenderType type, int x1, int y1, int x2, int y2, int color) {
        VertexConsumer consumer = bufferSource.getBuffer(type);
        Matrix4f matrix = pose.last().pose();
        consumer.addVertex(matrix, x1, y1, 0).setColor(color);
        consumer.addVertex(matrix, x1, y2, 0).setColor(color);
        consumer.addVertex(matrix, x2, y2, 0).setColor(color);
        consumer.addVertex(matrix, x2, y1, 0).setColor(color);
    }
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) { renderItemDecorations(font, stack, x, y, null); }
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {}
}
