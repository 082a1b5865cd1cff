// Stand-in for Minecraft's MultiBufferSource: hands a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** Hands every render type a consumer that draws nothing. */
    MultiBufferSource NONE = type -> VertexConsumer.NONE;

    VertexConsumer getBuffer(RenderType type);

    /** Hands out a buffer per render type and ends batches, running each type's setup and teardown. */
    class BufferSource implements MultiBufferSource {
        private final java.util.Map<RenderType, com.mojang.blaze3d.vertex.BufferBuilder> open = new java.util.LinkedHashMap<>();

        public VertexConsumer getBuffer(RenderType type) {
            return open.computeIfAbsent(type, t -> new com.mojang.blaze3d.vertex.BufferBuilder(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.NEW_ENTITY));
        }

        public void endBatch(RenderType type) {
            if (open.remove(type) != null) {
                type.setupRenderState();
                type.clearRenderState();
            }
        }

        public void endBatch() { for (RenderType t : java.util.List.copyOf(open.keySet())) endBatch(t); }
    }
}
