// Stand-in for Minecraft's NoRenderParticle: a particle that only ticks (emitters).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

public class NoRenderParticle extends Particle {
    protected NoRenderParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    protected NoRenderParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    public final void render(VertexConsumer buffer, Camera camera, float partialTicks) {}

    public ParticleRenderType getRenderType() { return ParticleRenderType.NO_RENDER; }
}
