// Stand-in for Minecraft 1.21.1: menu type -> screen factories, and opening a screen for a menu the server opened
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    // stand-in hook, called by ServerPlayer.openMenu: the client half of opening a menu
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFromServer(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf buf) {
        ScreenConstructor factory = SCREENS.get(type);
        Minecraft mc = Minecraft.getInstance();
        if (factory == null || mc.player == null) {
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
