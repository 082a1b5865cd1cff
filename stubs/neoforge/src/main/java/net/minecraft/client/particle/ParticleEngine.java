// Stand-in for Minecraft's ParticleEngine: holds providers by type, makes, ticks and drops particles; draws nothing.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Particle> added = new ArrayList<>();
    protected ClientLevel level;

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Every sprite set here has eight frames named after the type; Minecraft fills the set
        // from the particle's listed textures when resources load.
        providers.put(type, registration.create(new FrameSet(type.toString())));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle p = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (p != null) add(p);
        return p;
    }

    public void add(Particle particle) { added.add(particle); }

    /**
     * No cap here, where Minecraft keeps at most 16384 particles per render type and drops the
     * oldest.
     */
    public void tick() {
        particles.addAll(added);
        added.clear();
        for (Particle p : particles) if (p.isAlive()) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public int countParticles() { return particles.size() + added.size(); }

    /** How many particle types have a provider: what the launcher reports. */
    public int countProviders() { return providers.size(); }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** One sprite per frame name; without atlases, frames are plain named sprites. */
    private static final class FrameSet implements SpriteSet {
        private final List<TextureAtlasSprite> frames = new ArrayList<>();

        FrameSet(String name) { for (int i = 0; i < 8; i++) frames.add(new TextureAtlasSprite(name + "_" + i)); }

        public TextureAtlasSprite get(int age, int lifetime) { return frames.get(lifetime <= 0 ? 0 : age * (frames.size() - 1) / lifetime); }
        public TextureAtlasSprite get(RandomSource random) { return frames.get(random.nextInt(frames.size())); }
    }
}
