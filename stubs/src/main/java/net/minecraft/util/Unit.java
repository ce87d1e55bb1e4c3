// Stand-in for Minecraft 1.21.1: the unit value (flag components)
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
