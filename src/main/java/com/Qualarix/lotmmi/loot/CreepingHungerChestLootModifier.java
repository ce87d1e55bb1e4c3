/*
 * Global loot modifier that can add one Creeping Hunger item to chest loot. A table qualifies only
 * when its id path contains "chests/", and then only on 45% of rolls; it also needs a sequence of
 * 7 or higher from the shared weighted roll, then a one-in-four chance.
 */
package com.Qualarix.lotmmi.loot;

import com.Qualarix.lotmmi.item.ModItems;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.jakob.lotm.loottables.ChestLootModifier;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class CreepingHungerChestLootModifier extends LootModifier {
    /**
     * Reads only the common loot conditions, which the constructor hands to LootModifier.
     */
    public static final Supplier<MapCodec<CreepingHungerChestLootModifier>> CODEC = () -> RecordCodecBuilder.mapCodec(
            inst -> codecStart(inst).apply(inst, CreepingHungerChestLootModifier::new));
    private static final Random RANDOM = new Random();

    public CreepingHungerChestLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {

        if (!context.getQueriedLootTableId().getPath().contains("chests/")
                || context.getRandom().nextFloat() >= 0.45f) {
            return generatedLoot;
        }

        int sequence = ChestLootModifier.getWeightedHighSequence();

        // This one-in-four roll uses the class's static Random instead, so it does not depend on
        // the loot context's random.
        if (sequence >= 7 && RANDOM.nextInt(4) == 0) {
            generatedLoot.add(new ItemStack(ModItems.CREEPING_HUNGER.get()));
        }

        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
