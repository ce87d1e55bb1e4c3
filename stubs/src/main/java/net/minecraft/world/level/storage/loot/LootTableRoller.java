// Stand-in for Minecraft 1.21.1 / NeoForge 21.1: host action, rolls a loot table and runs every global loot modifier over it
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.loot.*;

public final class LootTableRoller {
    public static ObjectArrayList<ItemStack> roll(ResourceLocation tableId, ServerLevel level) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        LootContext context = new LootContext(tableId, level);
        for (IGlobalLootModifier modifier : LootModifierManager.getAllLootMods()) loot = modifier.apply(loot, context);
        return loot;
    }
}
