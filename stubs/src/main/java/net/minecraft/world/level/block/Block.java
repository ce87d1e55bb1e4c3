// Stand-in for Minecraft 1.21.1: a block type (solid or not, fluid or not), one state each
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public class Block {
    private final BlockState defaultState;

    Block(boolean air, boolean solid, FluidState fluid) {
        this.defaultState = new BlockState(this, air, solid, fluid);
    }

    public BlockState defaultBlockState() { return defaultState; }
}
