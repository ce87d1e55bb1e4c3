// Stand-in for Minecraft 1.21.1 / NeoForge 21.1: a menu type that builds client menus from the extra data
package net.minecraft.world.inventory;

import net.minecraft.network.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.common.extensions.*;
import net.neoforged.neoforge.network.*;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    @Override
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        return factory.create(containerId, inventory, buf);
    }
}
