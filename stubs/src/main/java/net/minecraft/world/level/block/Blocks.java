// Stand-in for Minecraft 1.21.1: the vanilla blocks the mod and the flat worlds use, registered in BuiltInRegistries.BLOCK
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.material.*;

public class Blocks {
    public static final Block AIR = register("air", true, false, FluidState.EMPTY);
    public static final Block STONE = register("stone", false, true, FluidState.EMPTY);
    public static final Block BEDROCK = register("bedrock", false, true, FluidState.EMPTY);
    public static final Block END_STONE = register("end_stone", false, true, FluidState.EMPTY);
    public static final Block SAND = register("sand", false, true, FluidState.EMPTY);
    public static final Block ANVIL = register("anvil", false, true, FluidState.EMPTY);
    public static final Block WATER = register("water", false, false, FluidState.WATER);

    private static Block register(String id, boolean air, boolean solid, FluidState fluid) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block(air, solid, fluid));
    }
}
