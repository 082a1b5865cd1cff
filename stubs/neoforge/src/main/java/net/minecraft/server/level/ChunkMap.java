// Stand-in for Minecraft's ChunkMap: which players see a chunk (here: all players of the level).
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

import java.util.List;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) { this.level = level; }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnEdge) {
        return level.players().stream().filter(p -> p instanceof ServerPlayer).map(p -> (ServerPlayer) p).toList();
    }
}
