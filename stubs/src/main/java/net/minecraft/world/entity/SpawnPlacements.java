// Stand-in for Minecraft 1.21.1: each entity type's spawn rule
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.levelgen.*;

public class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> PREDICATES = new HashMap<>();

    public static synchronized <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement,
                                                                Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        // Placement type and heightmap are dropped and a repeat silently replaces; vanilla keeps
        // both and throws on a duplicate type.
        PREDICATES.put(type, predicate);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                                          MobSpawnType reason, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> predicate = (SpawnPredicate<T>) PREDICATES.get(type);
        return predicate == null || predicate.test(type, level, reason, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
