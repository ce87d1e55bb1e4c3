// Stand-in for Minecraft 1.21.1: the model index of an item stack
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
