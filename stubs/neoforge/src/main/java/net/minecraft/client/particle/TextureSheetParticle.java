// Stand-in for Minecraft's TextureSheetParticle: a quad particle showing a sprite of a sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    protected void setSprite(TextureAtlasSprite sprite) { this.sprite = sprite; }
    public void pickSprite(SpriteSet set) { setSprite(set.get(random)); }
    public void setSpriteFromAge(SpriteSet set) { if (!removed) setSprite(set.get(age, lifetime)); }
    /**
     * A null sprite gives the whole 0 to 1 range here; Minecraft reads the sprite directly and
     * throws.
     */
    protected float getU0() { return sprite == null ? 0 : sprite.getU0(); }
    protected float getU1() { return sprite == null ? 1 : sprite.getU1(); }
    protected float getV0() { return sprite == null ? 0 : sprite.getV0(); }
    protected float getV1() { return sprite == null ? 1 : sprite.getV1(); }
}
