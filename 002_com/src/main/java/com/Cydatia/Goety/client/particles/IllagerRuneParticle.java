package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;

/**
 * A tinted rune that rises, slowing as it goes, while it circles the column above (originX,
 * originZ) at swirl blocks per tick; it shines at full light and fades over its last third.
 */
public class IllagerRuneParticle extends TextureSheetParticle {
    private final double originX;
    private final double originZ;
    private final float swirl;

    public IllagerRuneParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, double originX, double originZ,
                               float swirl, float r, float g, float b, TextureAtlasSprite sprite, float size, int lifetime) {
        super(level, x, y, z);
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.originX = originX;
        this.originZ = originZ;
        this.swirl = swirl;
        this.setColor(r, g, b);
        this.setSprite(sprite);
        this.quadSize = size;
        this.lifetime = lifetime;
        this.friction = 0.9F;
        this.gravity = 0.0F;
        this.hasPhysics = false;
    }

    @Override
    public void tick() {
        super.tick();
        double rx = this.x - this.originX;
        double rz = this.z - this.originZ;
        double distance = Math.sqrt(rx * rx + rz * rz);
        if (distance > 1.0E-4D) {
            // Sideways to the line from the column, so the rune circles it.
            this.x += -rz / distance * this.swirl;
            this.z += rx / distance * this.swirl;
        }
        float left = 1.0F - (float) this.age / this.lifetime;
        this.alpha = Mth.clamp(left * 3.0F, 0.0F, 1.0F);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    protected int getLightColor(float partialTick) {
        return 15728880;
    }
}
