// Stand-in for Minecraft 1.21.1: a chunk's coordinates
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public static long asLong(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public long toLong() { return asLong(x, z); }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos other && other.x == x && other.z == z;
    }

    /**
     * Hashes the packed long; vanilla mixes x and z differently.
     */
    @Override
    public int hashCode() { return Long.hashCode(toLong()); }
}
