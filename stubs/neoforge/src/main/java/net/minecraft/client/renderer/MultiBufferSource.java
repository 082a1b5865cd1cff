// Stand-in for Minecraft's MultiBufferSource: hands a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** Hands every render type a consumer that draws nothing. */
    MultiBufferSource NONE = type -> VertexConsumer.NONE;

    VertexConsumer getBuffer(RenderType type);
}
