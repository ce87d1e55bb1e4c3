// Stand-in for Minecraft 1.21.1: where an entity type may spawn (on ground, in water, ...)
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.*;

public interface SpawnPlacementType {
    boolean isSpawnPositionOk(BlockGetter level, BlockPos pos, EntityType<?> type);
}
