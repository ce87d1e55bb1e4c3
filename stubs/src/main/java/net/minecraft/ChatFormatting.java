// Stand-in for Minecraft 1.21.1: the legacy text colours
package net.minecraft;

/**
 * Only some colours; Minecraft's enum has more, so ordinals here differ.
 */
public enum ChatFormatting {
    DARK_GREEN, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE
}
