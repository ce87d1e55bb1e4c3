// Stand-in for Minecraft 1.21.1: why a mob is being spawned
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, EVENT, MOB_SUMMONED, SPAWN_EGG, COMMAND
}
