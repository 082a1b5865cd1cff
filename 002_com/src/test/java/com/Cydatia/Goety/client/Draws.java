/*
 * Acts as both the buffer source and the vertex consumer that a render call writes into, so tests
 * can see what was drawn: each requested render type is kept by its string form and each vertex
 * position bumps a counter, while colour, UV, light and normal data are accepted and dropped.
 */
package com.Cydatia.Goety.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/** What is drawn: the render types asked for, and how many vertices are handed over. */
public final class Draws implements MultiBufferSource, VertexConsumer {
    public final List<String> types = new ArrayList<>();
    public int vertices;

    @Override
    public VertexConsumer getBuffer(RenderType type) {
        this.types.add(type.toString());
        // Handing back itself means every buffer, of any type, feeds the one vertex counter.
        return this;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        this.vertices++;
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }
}
