// Stand-in for NeoForge 21.1: mod-bus event in which mods set their entity types' spawn placement and rule
package net.neoforged.neoforge.event.entity;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.levelgen.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    private static final Map<EntityType<?>, SpawnPlacements.SpawnPredicate<?>> PREDICATES = new HashMap<>();

    public enum Operation { REPLACE, OR, AND }

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.SpawnPredicate<T> old = predicate(type);
        SpawnPlacements.SpawnPredicate<T> rule = old == null || operation == Operation.REPLACE ? predicate
                : operation == Operation.AND
                ? (t, level, reason, pos, random) -> old.test(t, level, reason, pos, random) && predicate.test(t, level, reason, pos, random)
                : (t, level, reason, pos, random) -> old.test(t, level, reason, pos, random) || predicate.test(t, level, reason, pos, random);
        synchronized (PREDICATES) {
            PREDICATES.put(type, rule);
        }
        SpawnPlacements.register(type, placement, heightmap, rule);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> SpawnPlacements.SpawnPredicate<T> predicate(EntityType<T> type) {
        synchronized (PREDICATES) {
            return (SpawnPlacements.SpawnPredicate<T>) PREDICATES.get(type);
        }
    }
}
