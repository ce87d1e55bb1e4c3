package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.item.custom.PanicUtil;
import com.Qualarix.lotmmi.item.custom.StaffMemoryUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

// Spawns hostile echoes of entities recorded on the staff. Which records can
// summon an echo depends on their sequence and the user's panic level; higher
// sequences are weighted heavier during selection. An echo hunts the user and
// vanishes after 500 ticks (25 seconds) or once it has damaged something.
@EventBusSubscriber(modid = "lotmmi")
public class StaffEchoHandler {

    /**
     * Stored in the entity's own persistent data, so the mark is saved with the entity and read by
     * onJoin and onDamage.
     */
    private static final String TAG_ECHO = "lotmmi_echo";
    private static final long LIFETIME_TICKS = 500; // 25 seconds at 20 ticks per second

    /**
     * expiryTick is measured in the game time of the echo's own dimension.
     */
    private record Echo(UUID entityId, UUID targetId, ResourceKey<Level> dimension, long expiryTick) {}

    /**
     * This list is held in memory only and is empty after a restart; onJoin relies on that.
     */
    private static final List<Echo> ECHOES = new ArrayList<>();
    private static final Random RANDOM = new Random();

    // Whether a recorded sequence is eligible to summon an echo at the given panic
    // level. Sequence 5 and above is always allowed; lower sequences only open up
    // as panic rises, down to sequence 3+ at panic level 3 and all at level 4+.
    private static boolean allowed(int panic, int sequence) {
        // Example: at panic 2 a sequence 4 record is not eligible, but at panic 3 it is.
        if (panic >= 4) return true;
        if (panic == 3) return sequence >= 3;
        return sequence >= 5;
    }

    // Selection weight for a recorded sequence.
    private static int weight(int sequence) {
        if (sequence >= 5) return 4;
        if (sequence >= 3) return 2;
        return 1;
    }

    public static boolean hasCandidate(ServerPlayer player, ItemStack staff) {
        int panic = PanicUtil.getAmplifier(player);
        for (StaffMemoryUtil.EntityWatch watch : StaffMemoryUtil.getEntityWatches(staff)) {
            if (allowed(panic, watch.sequence())) return true;
        }
        return false;
    }

    // Spawns a single random echo from the recorded pool (sequence-gated and
    // sequence-weighted). Returns whether one actually spawned.
    public static boolean spawn(ServerLevel level, ServerPlayer player, ItemStack staff) {
        int panic = PanicUtil.getAmplifier(player);
        List<StaffMemoryUtil.EntityWatch> pool = new ArrayList<>();
        int total = 0;
        for (StaffMemoryUtil.EntityWatch watch : StaffMemoryUtil.getEntityWatches(staff)) {
            if (!allowed(panic, watch.sequence())) continue;
            pool.add(watch);
            total += weight(watch.sequence());
        }
        if (pool.isEmpty()) return false;

        // Every weight is at least 1 and the pool is not empty, so total is positive. With weights
        // 4, 2, 1 (total 7), rolls 0 to 3 pick the first record, 4 to 5 the second, and 6 the
        // third.
        int roll = RANDOM.nextInt(total);
        // Since roll is below total, the loop always picks a record; this start value is just a
        // fallback.
        StaffMemoryUtil.EntityWatch chosen = pool.get(0);
        for (StaffMemoryUtil.EntityWatch watch : pool) {
            roll -= weight(watch.sequence());
            if (roll < 0) {
                chosen = watch;
                break;
            }
        }

        Optional<EntityType<?>> optType = EntityType.byString(chosen.entityType());
        if (optType.isEmpty()) return false;
        Entity entity = optType.get().create(level);
        if (entity == null) return false;

        // load applies the whole saved tag, including UUID and position, so both are set again
        // after it.
        entity.load(chosen.entityNbt()); // restore NBT onto a clean copy
        // A fresh UUID keeps the echo from sharing an id with the recorded entity.
        entity.setUUID(UUID.randomUUID()); // give the echo its own UUID

        BlockPos spot = findSpot(level, player, entity);
        if (spot == null) return false;

        entity.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, RANDOM.nextFloat() * 360f, 0f);
        // The mark and the tracking record must exist before addFreshEntity; otherwise onJoin
        // would cancel the spawn as an untracked echo.
        entity.getPersistentData().putBoolean(TAG_ECHO, true);
        ECHOES.add(new Echo(entity.getUUID(), player.getUUID(), level.dimension(), level.getGameTime() + LIFETIME_TICKS));
        level.addFreshEntity(entity);

        // the glow lasts as long as the echo
        if (entity instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.GLOWING, (int) LIFETIME_TICKS, 0, false, false, false));
        }
        if (entity instanceof Mob mob) {
            mob.setTarget(player);
        }

        level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 1f, 0.5f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, entity.getX(), entity.getY() + 1, entity.getZ(), 30, 0.4, 0.8, 0.4, 0.05);
        player.displayClientMessage(Component.literal("A hostile echo of " + chosen.displayName() + " appears.").withStyle(ChatFormatting.DARK_RED), true);
        return true;
    }

    // A spot 12 to 16 blocks from the player with solid ground below and room for
    // the entity, so the echo will not be stuck in terrain.
    private static BlockPos findSpot(ServerLevel level, ServerPlayer player, Entity entity) {
        // Up to 16 random directions are tried. Each column is scanned from 6 above to 6 below the
        // player, so the highest fitting spot wins.
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double distance = 12 + RANDOM.nextDouble() * 4;
            double x = player.getX() + Math.cos(angle) * distance;
            double z = player.getZ() + Math.sin(angle) * distance;
            for (int dy = 6; dy >= -6; dy--) {
                double y = Math.floor(player.getY()) + dy;
                // The spot stays at least one block above the world floor and more than three
                // blocks below the build limit.
                if (y < level.getMinBuildHeight() + 1 || y >= level.getMaxBuildHeight() - 3) continue;
                BlockPos below = BlockPos.containing(x, y - 1, z);
                if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) continue;
                AABB box = entity.getType().getDimensions().makeBoundingBox(x, y, z);
                if (level.noCollision(box)) return BlockPos.containing(x, y, z);
            }
        }
        return null;
    }

    private static void vanish(Entity entity) {
        if (entity.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.POOF, entity.getX(), entity.getY() + 1, entity.getZ(), 20, 0.3, 0.6, 0.3, 0.02);
        }
        entity.discard();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (ECHOES.isEmpty()) return;
        MinecraftServer server = event.getServer();
        // Checks run every 10 ticks, so an echo can outlast its expiry by up to 9 ticks.
        if (server.getTickCount() % 10 != 0) return;
        Iterator<Echo> iterator = ECHOES.iterator();
        while (iterator.hasNext()) {
            Echo echo = iterator.next();
            ServerLevel level = server.getLevel(echo.dimension());
            Entity entity = level == null ? null : level.getEntity(echo.entityId());
            // An echo that is dead or not loaded is dropped from tracking; if it loads again
            // later, onJoin turns it away.
            if (entity == null || !entity.isAlive()) {
                iterator.remove();
                continue;
            }
            if (level.getGameTime() >= echo.expiryTick()) {
                vanish(entity);
                iterator.remove();
                continue;
            }
            // re-aim at the player when the echo has lost its target
            if (entity instanceof Mob mob && mob.getTarget() == null) {
                ServerPlayer target = server.getPlayerList().getPlayer(echo.targetId());
                // The echo only re-targets the player when both are in the same level.
                if (target != null && target.level() == level) {
                    mob.setTarget(target);
                }
            }
        }
    }

    // An echo that loads again untracked (its chunk was unloaded, or the server restarted)
    // would never expire, so it is kept out of the level.
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        if (entity.getPersistentData().getBoolean(TAG_ECHO)
                && ECHOES.stream().noneMatch(e -> e.entityId().equals(entity.getUUID()))) {
            event.setCanceled(true);
        }
    }

    // An echo vanishes once it has damaged something.
    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        DamageSource source = event.getSource();
        Entity attacker = source.getEntity();
        // Only the server side handles echoes.
        if (attacker == null || attacker.level().isClientSide) return;
        if (!attacker.getPersistentData().getBoolean(TAG_ECHO)) return;
        ECHOES.removeIf(e -> e.entityId().equals(attacker.getUUID()));
        MinecraftServer server = attacker.getServer();
        // The discard goes onto the server's task queue, so the entity is not removed while the
        // damage event is still being handled.
        if (server != null) server.execute(() -> vanish(attacker));
    }

}
