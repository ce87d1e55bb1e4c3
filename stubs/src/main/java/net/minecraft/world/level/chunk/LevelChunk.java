// Stand-in for Minecraft 1.21.1: a loaded chunk (blocks live in the level)
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() { return level; }
    public ChunkPos getPos() { return pos; }
}
