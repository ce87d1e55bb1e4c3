/*
 * Registers the mod's five items, each limited to a stack size of one, through a deferred item
 * register that the mod constructor attaches to the event bus.
 */
package com.Qualarix.lotmmi.item;

import com.Qualarix.lotmmi.item.custom.AwakenedCreepingHungerItem;
import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;
import com.Qualarix.lotmmi.item.custom.SeaGodCharmItem;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;
import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * The suppliers run only when the registry event fires, so the item instances are created
     * then, not when this class loads.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("lotmmi");

    public static final DeferredItem<Item> SEA_GOD_SCEPTER =
        ITEMS.register("sea_god_scepter", () -> new SeaGodScepterItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> SEA_GOD_CHARM =
        ITEMS.register("sea_god_charm", () -> new SeaGodCharmItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> STAFF_OF_THE_STARS =
        ITEMS.register("staff_of_the_stars", () -> new StaffOfStarsItem(new Item.Properties().stacksTo(1)));

    public static final DeferredItem<Item> CREEPING_HUNGER =
        ITEMS.register("creeping_hunger", () -> new CreepingHungerItem(new Item.Properties().stacksTo(1)));

    /**
     * The awakened glove is a separate registry entry, built from a subclass of the plain glove's
     * item class.
     */
    public static final DeferredItem<Item> AWAKENED_CREEPING_HUNGER =
        ITEMS.register("awakened_creeping_hunger", () -> new AwakenedCreepingHungerItem(new Item.Properties().stacksTo(1)));

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
