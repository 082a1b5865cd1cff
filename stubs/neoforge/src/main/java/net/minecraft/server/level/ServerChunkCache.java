// Stand-in for Minecraft's ServerChunkCache: the chunk map of a server level.
package net.minecraft.server.level;

public class ServerChunkCache {
    public final ChunkMap chunkMap;

    public ServerChunkCache(ServerLevel level) { chunkMap = new ChunkMap(level); }
}
