// Stand-in for Minecraft 1.21.1: the vanilla spawn placement types
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType IN_WATER = (level, pos, type) -> !level.getBlockState(pos).getFluidState().isEmpty()
            && !level.getBlockState(pos.above()).isSolid();
}
