/*
 * Two server-side entity listeners share the random source and the interval constants. onJoin
 * makes dropped staff and scepter entities permanent and invulnerable as they enter a level.
 * onItemTick then runs on each tick of such an entity, refreshing the glow and, for the staff
 * while the seal is broken, rolling for ambient effects and for slipping away. Both rolls key off
 * the entity's tick count, so they fire on fixed multiples of its age.
 */
package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.item.custom.ArtifactEffects;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;
import com.Qualarix.lotmmi.item.custom.StaffOfStarsItem;
import com.Qualarix.lotmmi.item.custom.StaffSealUtil;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Keeps dropped artifacts alive and glowing, and drives the unsealed staff's ambient anomalies and its chance to
 * slip away. Ambient anomalies are gated by {@link LotmmiConfig#STAFF_AMBIENT_ANOMALIES}.
 */
@EventBusSubscriber(modid = "lotmmi")
public class StaffUnsealedHandler {

    private static final Random RANDOM = new Random();
    /**
     * Ambient rolls happen every 100 ticks of entity age. With a 0.35 chance, an unsealed dropped
     * staff triggers about one effect per 286 ticks on average.
     */
    private static final int AMBIENT_INTERVAL_TICKS = 100;
    private static final double AMBIENT_CHANCE = 0.35;

    /**
     * Slip rolls happen every 1200 ticks of age, and each succeeds with the configured
     * dropped-slip chance.
     */
    private static final int SLIP_INTERVAL_TICKS = 1200;

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only the server copy of the entity gets the lifetime and invulnerability changes.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ItemEntity item)) return;
        if (item.getItem().getItem() instanceof StaffOfStarsItem
                || item.getItem().getItem() instanceof SeaGodScepterItem) {
            item.setUnlimitedLifetime();
            item.setInvulnerable(true);
        }
    }

    @SubscribeEvent
    public static void onItemTick(EntityTickEvent.Post e) {
        if (!(e.getEntity() instanceof ItemEntity ie)) return;
        if (!(ie.level() instanceof ServerLevel level)) return;

        boolean staff = ie.getItem().getItem() instanceof StaffOfStarsItem;
        boolean scepter = ie.getItem().getItem() instanceof SeaGodScepterItem;
        if (!staff && !scepter) return;

        // Refresh the dropped glow for both artifacts every few ticks once the entity has aged.
        int age = ie.tickCount;
        // Age zero is skipped because 0 is a multiple of every interval, which would fire the
        // glow, ambient and slip checks on the entity's first tick.
        if (age <= 0) return;
        // The staff flag tells droppedGlow which of the two artifacts it is drawing for.
        if (age % 6 == 0) ArtifactEffects.droppedGlow(level, ie, staff);

        // Everything below only applies to the unsealed staff.
        if (!staff || StaffSealUtil.isSealed(level)) return;

        if (age % AMBIENT_INTERVAL_TICKS == 0 && LotmmiConfig.STAFF_AMBIENT_ANOMALIES.get() && RANDOM.nextDouble() < AMBIENT_CHANCE) {
            StaffSealUtil.ambient(level, ie);
        }
        // At ages that are multiples of 1200, both rolls run because 1200 is also a multiple of
        // 100, so an ambient effect can run before a slip in the same tick.
        if (age % SLIP_INTERVAL_TICKS == 0 && RANDOM.nextDouble() < LotmmiConfig.STAFF_SLIP_CHANCE_DROPPED.get()) {
            StaffSealUtil.slipAway(level, ie);
        }
    }
}
