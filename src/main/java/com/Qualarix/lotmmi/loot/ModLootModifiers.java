/*
 * Registers the codec for the Creeping Hunger chest loot modifier under the lotmmi namespace.
 */
package com.Qualarix.lotmmi.loot;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
        DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "lotmmi");

    /**
     * Data-driven global loot modifier files name this codec as lotmmi:creeping_hunger_chest.
     */
    public static final Supplier<MapCodec<CreepingHungerChestLootModifier>> CREEPING_HUNGER_CHEST =
        LOOT_MODIFIER_SERIALIZERS.register("creeping_hunger_chest", CreepingHungerChestLootModifier.CODEC);

    /**
     * Must receive the mod event bus before registration runs, or the codec is not registered.
     */
    public static void register(IEventBus bus) {
        LOOT_MODIFIER_SERIALIZERS.register(bus);
    }
}
