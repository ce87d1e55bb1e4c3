// Stand-in for Minecraft 1.21.1: whether tooltips are advanced
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
