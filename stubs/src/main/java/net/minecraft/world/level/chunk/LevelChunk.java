// Stand-in for Minecraft 1.21.1: a loaded chunk (blocks live in the level)
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
