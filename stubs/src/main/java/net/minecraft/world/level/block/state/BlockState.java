// Stand-in for Minecraft 1.21.1: a block state (here one per block)
package net.minecraft.world.level.block.state;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;

public final class BlockState {
    private final Block block;
    private final boolean air;
    private final boolean solid;
    private final FluidState fluid;

    public BlockState(Block block, boolean air, boolean solid, FluidState fluid) {
        this.block = block;
        this.air = air;
        this.solid = solid;
        this.fluid = fluid;
    }

    public boolean is(Block block) { return this.block == block; }
    public boolean isAir() { return air; }
    public boolean isSolid() { return solid; }
    public FluidState getFluidState() { return fluid; }

    /**
     * Solid means sturdy on every face; Minecraft checks the shape of the given face.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        return solid;
    }
}
