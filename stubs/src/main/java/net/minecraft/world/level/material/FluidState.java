// Stand-in for Minecraft 1.21.1: the fluid in a block (empty or water)
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
    public static final FluidState EMPTY = new FluidState(true);
    public static final FluidState WATER = new FluidState(false);
}
