// Stand-in for Fabric API's ParticleFactoryRegistry: stores the particle provider of each particle
// type; the client level makes its particles through it.
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_707;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();
    private final Map<class_2396<?>, class_707<?>> providers = new HashMap<>();

    private ParticleFactoryRegistry() {}

    public static ParticleFactoryRegistry getInstance() { return INSTANCE; }

    /** Makes the type's provider now, handing it the type's sprite set. */
    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
        FabricSpriteProvider sprites = new FabricSpriteProvider() {};
        providers.put(type, factory.create(sprites));
    }

    /** The provider registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_2394> class_707<T> get(class_2396<T> type) {
        return (class_707<T>) providers.get(type);
    }

    /** Builds a particle type's provider once its sprites are known. */
    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider sprites);
    }
}
