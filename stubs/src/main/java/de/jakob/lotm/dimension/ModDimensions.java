// Stand-in for LOTMCraft: its dimension keys
package de.jakob.lotm.dimension;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public class ModDimensions {
    public static final ResourceKey<Level> BROOD_HIVE_DIMENSION_KEY =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("lotmcraft", "brood_hive"));
}
