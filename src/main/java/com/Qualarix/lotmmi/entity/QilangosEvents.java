/*
 * Hooks Qilangos into mod-bus setup by supplying the entity's attribute set and its natural spawn
 * placement.
 */
package com.Qualarix.lotmmi.entity;

import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

@EventBusSubscriber(modid = "lotmmi", bus = EventBusSubscriber.Bus.MOD)
public class QilangosEvents {
    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent e) {
        e.put(ModEntities.QILANGOS.get(), QilangosEntity.createAttributes().build());
    }

    @SubscribeEvent
    public static void onSpawnPlacements(RegisterSpawnPlacementsEvent e) {
        // Spawns are placed in water, using the motion-blocking-no-leaves heightmap, and gated by
        // checkQilangosSpawnRules; REPLACE overrides any placement already registered for this
        // type instead of combining with it.
        e.register(ModEntities.QILANGOS.get(), SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, QilangosEntity::checkQilangosSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
