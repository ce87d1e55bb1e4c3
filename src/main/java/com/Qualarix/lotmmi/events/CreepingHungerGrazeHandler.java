/*
 * Runs on every living death, and when a server player kills another Beyonder while holding a
 * Creeping Hunger in either hand, it appends a new enabled soul to the glove and announces it in
 * chat. A kill the restriction refuses is reported in chat instead, and the glove is left
 * unchanged.
 */
package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.item.custom.AwakenedCreepingHungerItem;
import com.Qualarix.lotmmi.item.custom.CreepingHungerItem;

import de.jakob.lotm.util.BeyonderData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

// A player holding a Creeping Hunger who kills a Beyonder grazes its soul
// (name, pathway and sequence; no ability chosen yet). With the demigod
// restriction on, only the awakened glove may graze Sequence 4 or stronger,
// down to the configured sequence and up to the configured number of such souls.
@EventBusSubscriber(modid = "lotmmi")
public class CreepingHungerGrazeHandler {

    private static final int DEMIGOD_SEQUENCE = 4;

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Only a kill credited to a server-side player counts; a null or non-player source ends
        // the handler.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        LivingEntity victim = event.getEntity();
        // A player dying by their own hand grazes nothing, and non-Beyonder victims are ignored.
        if (victim == player || !BeyonderData.isBeyonder(victim)) return;

        ItemStack glove = player.getMainHandItem();
        // The main hand is checked first, so with gloves in both hands the main-hand one takes the
        // soul.
        if (!(glove.getItem() instanceof CreepingHungerItem)) glove = player.getOffhandItem();
        if (!(glove.getItem() instanceof CreepingHungerItem)) return;

        String name = victim.getName().getString();
        String pathway = BeyonderData.getPathway(victim);
        int sequence = BeyonderData.getSequence(victim);

        // A lower sequence number is stronger, so a Sequence 3 victim goes through these checks
        // while a Sequence 5 one skips them.
        if (LotmmiConfig.RESTRICT_DEMIGOD_GRAZING.get() && sequence <= DEMIGOD_SEQUENCE) {
            // With the minimum set to 2, a Sequence 1 kill is refused even by the awakened glove,
            // while Sequences 2 to 4 may pass.
            if (!(glove.getItem() instanceof AwakenedCreepingHungerItem)
                    || sequence < LotmmiConfig.AWAKENED_MIN_GRAZIABLE_SEQUENCE.get()) {
                tell(player, name + "'s soul is too strong for the glove to graze.", ChatFormatting.RED);
                return;
            }
            // Counts demigod souls already held, whatever their ability or enabled state; once the
            // count reaches the cap, new demigod kills are refused.
            long held = CreepingHungerItem.getSouls(glove).stream()
                    .filter(s -> s.sequence() <= DEMIGOD_SEQUENCE).count();
            if (held >= LotmmiConfig.AWAKENED_DEMIGOD_SOULS.get()) {
                tell(player, "The glove can hold no more demigod souls.", ChatFormatting.RED);
                return;
            }
        }

        // The new soul has an empty ability id, so it is not usable until an ability is chosen;
        // the active index stays as it was.
        CreepingHungerItem.addSoul(glove, new CreepingHungerItem.SoulSlot(name, pathway, sequence, "", true));
        tell(player, "The Creeping Hunger grazes " + name + "'s soul ("
                + CreepingHungerItem.formatPathway(pathway) + " Sequence " + sequence + ").",
                ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * Passing false sends the message to chat rather than the action bar.
     */
    private static void tell(ServerPlayer player, String message, ChatFormatting color) {
        player.displayClientMessage(Component.literal(message).withStyle(color), false);
    }
}
