// Stand-in for Minecraft 1.21.1 (Blaze3D): the key codes the mod binds
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_I = 73;
    public static final int KEY_V = 86;
}
