// Stand-in for Minecraft 1.21.1: a level's chunk source; tickets only load (every chunk counts as loaded)
package net.minecraft.server.level;

import net.minecraft.world.level.*;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        level.getChunk(pos.x, pos.z);
    }
}
