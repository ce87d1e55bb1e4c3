/*
 * Reacts to each ability use by finding players near the event's position and recording the
 * ability id on a Staff of the Stars that they hold, through StaffMemoryUtil.witnessAbility.
 */
package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.item.ModItems;
import com.Qualarix.lotmmi.item.custom.StaffMemoryUtil;

import de.jakob.lotm.beyonders.abilities.core.Ability;
import de.jakob.lotm.beyonders.abilities.core.AbilityUsedEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "lotmmi")
public class StaffOfStarsEventHandler {

    /**
     * Radius in blocks. The filter compares squared distances, so a player 24 blocks away (576
     * squared) still counts and one at 24.1 does not.
     */
    private static final double WITNESS_RADIUS = 24.0;

    @SubscribeEvent
    public static void onAbilityUsed(AbilityUsedEvent event) {
        Ability ability = event.getAbility();
        // Events without an ability stop here, so getId below is never called on null.
        if (ability == null) return;

        // Any staff-holding player within range witnesses the ability; the staff records it.
        for (ServerPlayer nearby : event.getLevel().getPlayers(
                player -> player.distanceToSqr(event.getPosition()) <= WITNESS_RADIUS * WITNESS_RADIUS)) {
            ItemStack main = nearby.getItemInHand(InteractionHand.MAIN_HAND);
            ItemStack off = nearby.getItemInHand(InteractionHand.OFF_HAND);

            // The main hand wins: a player holding two staffs has only the main-hand one record
            // the ability, so each witness records it at most once.
            if (main.is(ModItems.STAFF_OF_THE_STARS.get())) {
                StaffMemoryUtil.witnessAbility(main, ability.getId());
            } else if (off.is(ModItems.STAFF_OF_THE_STARS.get())) {
                StaffMemoryUtil.witnessAbility(off, ability.getId());
            }
        }
    }
}
