// Stand-in for Minecraft 1.21.1: the vanilla spawn placement types
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> !level.getBlockState(pos).getFluidState().isEmpty()
            && !level.getBlockState(pos.above()).isSolid();
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isSolid()
            && !level.getBlockState(pos).isSolid() && !level.getBlockState(pos.above()).isSolid();
}
