// Stand-in for Minecraft's ClientLevel (intermediary class_638): the client's copy of a level. Its
// particles are made by the registered particle providers and tick with it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final List<class_703> particles = new ArrayList<>();

    public class_638(class_5321<class_1937> dimension) { super(dimension, true); }

    /** A client has no server. */
    @Override
    public MinecraftServer method_8503() { return null; }

    public Iterable<class_1297> method_18112() { return allEntities(); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_8406(class_2394 options, double x, double y, double z, double vx, double vy, double vz) {
        class_707 provider = ParticleFactoryRegistry.getInstance().get((class_2396) options.method_10295());
        if (provider == null) return;
        class_703 particle = provider.method_3090(options, this, x, y, z, vx, vy, vz);
        if (particle != null) particles.add(particle);
    }

    /** One tick of the level, then of its live particles. */
    @Override
    public void tick() {
        super.tick();
        for (class_703 particle : new ArrayList<>(particles)) particle.method_3070();
        particles.removeIf(particle -> !particle.method_3086());
    }
}
