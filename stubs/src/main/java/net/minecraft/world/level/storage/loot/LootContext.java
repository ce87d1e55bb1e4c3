// Stand-in for Minecraft 1.21.1: the context of one loot table roll
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;

public class LootContext {
    private final ResourceLocation tableId;
    private final ServerLevel level;

    public LootContext(ResourceLocation tableId, ServerLevel level) {
        this.tableId = tableId;
        this.level = level;
    }

    public ResourceLocation getQueriedLootTableId() {
        return tableId;
    }

    /**
     * Always the level's random; real contexts can be seeded.
     */
    public RandomSource getRandom() {
        return level.getRandom();
    }
}
