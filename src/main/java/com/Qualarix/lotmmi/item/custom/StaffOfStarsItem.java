/*
 * Casts the first id on the stack's wheel when used, or rolls a misfire whose odds grow with the
 * wielder's Panic, and raises Panic afterwards. On each server tick in a player's inventory it
 * runs the watch, intrusion and aura steps when held. When it is not held and not sealed, it may
 * drop itself and hand the dropped entity to the slip-away logic.
 */
package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.config.LotmmiConfig;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Staff of the Stars: casts the first ability on its wheel, at the price of
 * rising Panic and the chance of a misfire. While held it watches what its
 * wielder stares at; while only carried and unsealed it may slip away.
 */
public class StaffOfStarsItem extends Item {

    private static final Random RANDOM = new Random();
    /**
     * Base misfire odds before Panic scaling: 5% without Panic, 10% at level 0, up to 30% at level
     * 4.
     */
    private static final double MISFIRE_CHANCE = 0.05;
    private static final int SLIP_INTERVAL_TICKS = 1200;

    public StaffOfStarsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success; all casting, Panic and misfire rolls happen on the
        // server.
        if (level.isClientSide || !(player instanceof ServerPlayer wielder)) {
            return InteractionResultHolder.success(stack);
        }
        ServerLevel serverLevel = (ServerLevel) level;
        List<String> wheel = StaffMemoryUtil.getWheel(stack);
        if (wheel.isEmpty()) {
            wielder.displayClientMessage(Component.literal("The staff's wheel is empty.")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }
        // the attempt may misfire instead; either way the panic rises
        if (RANDOM.nextDouble() < PanicUtil.scale(MISFIRE_CHANCE, wielder)) {
            StaffAnomalyUtil.rollMisfire(serverLevel, wielder, stack);
        } else if (StaffAbilityUtil.cast(serverLevel, wielder, wheel.get(0))) {
            ArtifactEffects.staffCast(serverLevel, wielder);
        }
        // Reached on every use with a non-empty wheel, whether it misfired, cast, or the id was
        // unknown.
        PanicUtil.raise(wielder);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (level.isClientSide || !(entity instanceof ServerPlayer player)) return;
        ServerLevel serverLevel = (ServerLevel) level;
        long time = level.getGameTime();
        boolean sealed = StaffSealUtil.isSealed(level);
        // Compares by reference, so a different staff stack in hand does not count as holding this
        // one.
        boolean held = player.getMainHandItem() == stack || player.getOffhandItem() == stack;
        if (held) {
            // Game time modulo 20 runs these once a second, while the aura below runs every 4
            // ticks.
            if (time % 20 == 0) {
                StaffWatchUtil.tick(serverLevel, player, stack);
                StaffAnomalyUtil.rollIntrusive(serverLevel, player, stack);
            }
            if (time % 4 == 0) {
                ArtifactEffects.staffAura(serverLevel, player, PanicUtil.getAmplifier(player), sealed, time);
            }
        } else if (!sealed && time % SLIP_INTERVAL_TICKS == 0
                && RANDOM.nextDouble() < LotmmiConfig.STAFF_SLIP_CHANCE_STOWED.get()) {
            // it leaves the pack as a dropped item, then slips far away
            ItemEntity dropped = player.drop(stack.copy(), false);
            // Empties the original stack after dropping a copy, so the staff does not stay in the
            // inventory while also existing in the world.
            stack.shrink(stack.getCount());
            if (dropped != null) StaffSealUtil.slipAway(serverLevel, dropped);
            player.displayClientMessage(Component.literal("The Staff of the Stars slips away from you.")
                    .withStyle(ChatFormatting.DARK_PURPLE), true);
        }
    }
}
