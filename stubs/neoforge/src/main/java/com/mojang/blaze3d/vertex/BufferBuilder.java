// Stand-in for Blaze3D's BufferBuilder: accepts vertices for a mode and format; there is no GPU buffer.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {}

    public VertexConsumer addVertex(float x, float y, float z) { return this; }
    public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    public VertexConsumer setUv(float u, float v) { return this; }
    public VertexConsumer setUv1(int u, int v) { return this; }
    public VertexConsumer setUv2(int u, int v) { return this; }
    public VertexConsumer setNormal(float x, float y, float z) { return this; }
}
