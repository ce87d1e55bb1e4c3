// Stand-in for NeoForge 21.1: mod-bus event in which mods set their entity types' spawn placement and rule
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.HashMap;
import java.util.Map;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    private static final Map<EntityType<?>, SpawnPlacements.SpawnPredicate<?>> PREDICATES = new HashMap<>();

    public enum Operation { REPLACE, OR, AND }

    /** Stores the rule (combined with an earlier one for OR/AND) here and in SpawnPlacements. */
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

    /** The rule registered for the type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> SpawnPlacements.SpawnPredicate<T> predicate(EntityType<T> type) {
        synchronized (PREDICATES) {
            return (SpawnPlacements.SpawnPredicate<T>) PREDICATES.get(type);
        }
    }
}
