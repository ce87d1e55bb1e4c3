// Stand-in for Minecraft 1.21.1: menu type -> screen factories, and opening a screen for a menu the server opened
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFromServer(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf buf) {
        ScreenConstructor factory = SCREENS.get(type);
        Minecraft mc = Minecraft.getInstance();
        if (factory == null || mc.player == null) {
            // This prints to standard output, where the real MenuScreens logs a warning.
            System.out.println("Failed to create screen for menu type: " + type);
            return;
        }
        Inventory inventory = mc.player.getInventory();
        AbstractContainerMenu menu = type.create(containerId, inventory, buf);
        mc.player.containerMenu = menu;
        mc.setScreen(factory.create(menu, inventory, title));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
