// Stand-in for Minecraft 1.21.1: the spawn category of an entity type
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
