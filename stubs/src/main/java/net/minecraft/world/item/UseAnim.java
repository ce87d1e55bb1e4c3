// Stand-in for Minecraft 1.21.1: how an item is used over time
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK
}
