// Stand-in for Minecraft 1.21.1: a screen showing a container menu
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.*;

/**
 * No getMenu() here, unlike Minecraft's interface, which declares it.
 */
public interface MenuAccess<T extends AbstractContainerMenu> {
}
