// Stand-in for Minecraft's TextureAtlasSprite: a named sprite covering the whole (absent) texture.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final String name;

    public TextureAtlasSprite(String name) { this.name = name; }

    public float getU0() { return 0; }
    public float getU1() { return 1; }
    public float getV0() { return 0; }
    public float getV1() { return 1; }

    @Override
    public String toString() { return "Sprite[" + name + "]"; }
}
