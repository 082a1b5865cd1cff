// Stand-in for Minecraft's ClientLevel: a client-side level whose particles go to the particle engine.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registries) { super(dimension, registries, true); }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }

    @Override
    public void tick() {
        super.tick();
        // Minecraft ticks the particle engine from its client tick, not from the level.
        if (Minecraft.getInstance().level == this) Minecraft.getInstance().particleEngine.tick();
    }
}
