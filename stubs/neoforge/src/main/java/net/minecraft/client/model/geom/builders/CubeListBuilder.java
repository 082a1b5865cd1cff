// Stand-in for Minecraft's CubeListBuilder: the cubes of a model part (kept as a count; nothing is drawn).
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    private int cubes;

    public static CubeListBuilder create() { return new CubeListBuilder(); }

    public CubeListBuilder texOffs(int u, int v) { return this; }
    public CubeListBuilder mirror() { return this; }
    public CubeListBuilder mirror(boolean mirror) { return this; }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) { cubes++; return this; }
    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) { cubes++; return this; }
    public CubeListBuilder addBox(String name, float x, float y, float z, float w, float h, float d, CubeDeformation deformation, int u, int v) { cubes++; return this; }
}
