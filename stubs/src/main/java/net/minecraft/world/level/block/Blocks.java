// Stand-in for Minecraft 1.21.1: the vanilla blocks the mod and the flat worlds use
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.*;

public class Blocks {
    public static final Block AIR = new Block(true, false, FluidState.EMPTY);
    public static final Block STONE = new Block(false, true, FluidState.EMPTY);
    public static final Block BEDROCK = new Block(false, true, FluidState.EMPTY);
    public static final Block END_STONE = new Block(false, true, FluidState.EMPTY);
    public static final Block SAND = new Block(false, true, FluidState.EMPTY);
    /**
     * One state only; the vanilla anvil has a state per facing.
     */
    public static final Block ANVIL = new Block(false, true, FluidState.EMPTY);
    public static final Block WATER = new Block(false, false, FluidState.WATER);
}
