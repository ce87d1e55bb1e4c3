/*
 * Registers the scepter introspect menu type in a deferred register; register must be given the
 * mod event bus.
 */
package com.Qualarix.lotmmi.gui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * ClientModEvents binds ScepterIntrospectScreen to SCEPTER_INTROSPECT when screens are registered.
 */
public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(BuiltInRegistries.MENU, "lotmmi");

    // The client builds its menu from the snapshot the server wrote into the open request.
    public static final DeferredHolder<MenuType<?>, MenuType<ScepterIntrospectMenu>> SCEPTER_INTROSPECT =
        MENUS.register("scepter_introspect", () -> IMenuTypeExtension.create(
            (id, inv, buf) -> new ScepterIntrospectMenu(id, ScepterIntrospectMenuProvider.Snapshot.read(buf))));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
