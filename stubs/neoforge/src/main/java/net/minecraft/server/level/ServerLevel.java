// Stand-in for Minecraft's ServerLevel: a server-side level; particles it sends are kept as records.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final net.minecraft.world.level.storage.DimensionDataStorage dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage();
    /** Particle batches sent to clients, newest last. */
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registries) {
        super(dimension, registries, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public Entity getEntity(UUID id) { return getEntityByUUID(id); }
    public ServerLevel getLevel() { return this; }
    public net.minecraft.world.ticks.LevelTicks<net.minecraft.world.level.block.Block> getBlockTicks() { return blockTicks; }
    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() { return dataStorage; }
    /**
     * Fixed here; Minecraft derives it from difficulty, day time and chunk inhabited time.
     */
    public net.minecraft.world.DifficultyInstance getCurrentDifficultyAt(net.minecraft.core.BlockPos pos) { return new net.minecraft.world.DifficultyInstance(2.0F); }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(new SentParticles(options, x, y, z, count, dx, dy, dz, speed));
        // All players are counted and none is sent a packet; Minecraft sends to and counts only
        // players in range.
        return players().size();
    }

    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
}
