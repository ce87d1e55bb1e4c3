/*
 * Mod entry point: the constructor hands each deferred registry (items, effects, data components,
 * entities, menu types and loot modifiers) to the mod event bus, hooks packet registration onto
 * that bus, and registers the common config spec.
 */
package com.Qualarix.lotmmi;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.data.ModDataComponents;
import com.Qualarix.lotmmi.effect.ModEffects;
import com.Qualarix.lotmmi.entity.ModEntities;
import com.Qualarix.lotmmi.gui.ModMenuTypes;
import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.loot.ModLootModifiers;
import com.Qualarix.lotmmi.network.ModPacketHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod("lotmmi")
public class Lotmmi {
    public Lotmmi(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModEffects.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        // Added as a listener rather than called now, so packet registration runs when the bus
        // fires its event.
        modEventBus.addListener(ModPacketHandler::register);
        modContainer.registerConfig(ModConfig.Type.COMMON, LotmmiConfig.SPEC);
    }
}
