// Stand-in for Minecraft 1.21.1: a dimension's shape (ceiling, build range)
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasCeiling, int minY, int height) {
}
