package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.config.LotmmiConfig;

import de.jakob.lotm.attachments.LuckComponent;
import de.jakob.lotm.attachments.ModAttachments;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The Die of Probability (Wheel of Fortune, Uniqueness).
 *
 * While the die is in a player's main inventory or offhand, it is checked once a second.
 * When the deadline stored on the die (absolute game time) has passed, the face is
 * rerolled (1-6) and a new deadline is picked inside a configurable window.
 *
 * Faces 1-3 lower the carrier's luck and faces 4-6 raise it, via LuckComponent. A
 * configured fraction of that swing leaks to living entities nearby.
 *
 * Faces 1 and 2 each have a configured per-minute chance of a freak accident: lightning,
 * a falling anvil, or an explosion that breaks no blocks. Face 1 triggers all three,
 * face 2 one of them.
 */
@EventBusSubscriber(modid = "lotmmi")
public class DieOfProbabilityHandler {

    /** The lotmcraft item is addressed by id, not by field. */
    private static final ResourceLocation DIE_ID =
            ResourceLocation.parse("lotmcraft:wheel_of_fortune_uniqueness");

    /**
     * Face stored on the die, 1-6 once rolled. A missing key reads as 0, which means not rolled
     * yet.
     */
    private static final String FACE = "lotmmi_face";
    /** Absolute game time (ticks) after which the next roll is allowed. */
    private static final String NEXT = "lotmmi_next_roll";
    /** The luck delta currently applied to an entity by the die. */
    private static final String DELTA = "lotmmi_die_delta";

    /**
     * Who is currently carrying a non-zero delta. Cleaned up when the die no longer
     * affects them so the LuckComponent is not left skewed.
     */
    private static final Set<UUID> affected = new HashSet<>();

    private static boolean isDie(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Item die = BuiltInRegistries.ITEM.get(DIE_ID);
        return stack.is(die);
    }

    /** The face on the die, 0 = not rolled yet. */
    public static int getFace(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return 0;
        // getInt yields 0 for an absent key, so a die with custom data but no face still counts as
        // unrolled.
        return data.copyTag().getInt(FACE);
    }

    /**
     * Strength of a face: worst face 1 = -3, face 3 = -1, face 4 = +1, best face 6 = +3.
     */
    private static int strength(int face) {
        if (face <= 0) return 0;
        // Face 2 gives -2 and face 5 gives +2. Only an unrolled die gives 0, so a rolled die is
        // never neutral.
        return face <= 3 ? face - 4 : face - 3;
    }

    /** The die anywhere in the main inventory or offhand. */
    private static ItemStack findDie(ServerPlayer player) {
        // Main inventory is searched before the offhand, and only the first die found counts, so
        // extra dice add nothing.
        for (ItemStack stack : player.getInventory().items) {
            if (isDie(stack)) return stack;
        }
        for (ItemStack stack : player.getInventory().offhand) {
            if (isDie(stack)) return stack;
        }
        return ItemStack.EMPTY;
    }

    private static void setTag(ItemStack stack, int face, long next) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putInt(FACE, face);
            tag.putLong(NEXT, next);
        });
    }

    private static long nextRoll(ServerLevel level, long now) {
        // Min and max are sorted first so a config with min above max still gives a valid window.
        // The bound is inclusive: 5 and 10 give 5 to 10 minutes.
        int min = Math.min(LotmmiConfig.DIE_REROLL_MIN_MINUTES.get(),
                LotmmiConfig.DIE_REROLL_MAX_MINUTES.get());
        int max = Math.max(LotmmiConfig.DIE_REROLL_MIN_MINUTES.get(),
                LotmmiConfig.DIE_REROLL_MAX_MINUTES.get());
        int minutes = min + level.random.nextInt(max - min + 1);
        // 1200 ticks per minute (20 ticks a second). Multiplying by a long keeps large minute
        // counts from overflowing int.
        return now + minutes * 1200L;
    }

    /** Bring one entity's persistent delta to exactly `wanted`, moving their LuckComponent. */
    private static void setDelta(LivingEntity entity, int wanted) {
        var persistent = entity.getPersistentData();
        int current = persistent.getInt(DELTA);
        // Only the difference moves the LuckComponent, so repeating the same target is a no-op.
        // Going from -4 to 6 adds 10.
        if (current == wanted) return;
        LuckComponent luck = entity.getData(ModAttachments.LUCK_COMPONENT);
        luck.addLuck(wanted - current);
        if (wanted == 0) {
            persistent.remove(DELTA);
        } else {
            persistent.putInt(DELTA, wanted);
        }
    }

    private static final String[] OMENS = {
            "The air goes still.",
            "Something above you gives way.",
            "The world turns its back on you.",
            "Every small thing leans toward your end."
    };

    /**
     * Faces 1 and 2 may cause a freak accident: a random omen is shown, then calamities
     * are drawn in shuffled order - all three for face 1, one for face 2.
     */
    private static void freakAccident(ServerPlayer player, ServerLevel level, int face) {
        double perMinute;
        if (face == 1) {
            perMinute = LotmmiConfig.DIE_FACE_ONE_DEATH_PER_MINUTE.get();
        } else if (face == 2) {
            perMinute = LotmmiConfig.DIE_FACE_TWO_ACCIDENT_PER_MINUTE.get();
        } else {
            return;
        }
        // Configured as "chance per minute"; this is called once per second, so 1/60 of that.
        if (level.random.nextDouble() >= perMinute / 60.0) return;

        player.sendSystemMessage(Component.literal(OMENS[level.random.nextInt(OMENS.length)])
                .withStyle(ChatFormatting.DARK_RED));

        // Shuffle the calamity order so none is favored by draw order.
        int[] order = {0, 1, 2};
        // Fisher-Yates shuffle: each of the 6 orders is equally likely, so face 2's single
        // calamity is uniform over the three.
        for (int i = order.length - 1; i > 0; i--) {
            int j = level.random.nextInt(i + 1);
            int t = order[i]; order[i] = order[j]; order[j] = t;
        }
        // Face 1 lets all three calamities through, face 2 only one.
        int calamities = (face == 1) ? 3 : 1;
        for (int i = 0; i < calamities; i++) {
            switch (order[i]) {
                case 0 -> calamityLightning(player, level);
                case 1 -> calamityAnvil(player, level);
                default -> calamityBlast(player, level);
            }
        }
    }

    private static void calamityLightning(ServerPlayer player, ServerLevel level) {
        // create may return null, in which case no bolt is spawned.
        var bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt == null) return;
        bolt.moveTo(player.getX(), player.getY(), player.getZ());
        level.addFreshEntity(bolt);
    }

    private static void calamityAnvil(ServerPlayer player, ServerLevel level) {
        // Drop an anvil from up to 12 blocks above the player, moving down past solid
        // blocks; it hurts whoever it lands on and drops no item. Under a solid ceiling
        // there is no room for it, and no block is destroyed to make some.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                player.getBlockX(), player.getBlockY() + 12, player.getBlockZ());
        // Walks down from 12 above to no lower than 2 above the player, stopping at the first air
        // block.
        while (pos.getY() > player.getBlockY() + 2 && !level.getBlockState(pos).isAir()) {
            pos.move(0, -1, 0);
        }
        // If no air was found by the lowest step, there is no anvil.
        if (!level.getBlockState(pos).isAir()) return;

        // pos is air here, so placing the falling anvil replaces no block.
        var anvil = FallingBlockEntity.fall(level, pos.immutable(), Blocks.ANVIL.defaultBlockState());
        // 2 damage per block fallen, capped at 80.
        anvil.setHurtsEntities(2.0f, 80);
        anvil.dropItem = false;
    }

    private static void calamityBlast(ServerPlayer player, ServerLevel level) {
        // An explosion centered on the player that damages entities but breaks no blocks.
        level.explode(null, player.getX(), player.getY() + 0.5D, player.getZ(), 4.0f, Level.ExplosionInteraction.NONE);
    }

    /** Roll the die if its deadline has passed; otherwise keep the face and deadline. */
    private static void rollIfDue(ServerPlayer player, ServerLevel level, ItemStack die, long now) {
        CustomData data = die.get(DataComponents.CUSTOM_DATA);
        // A die with no custom data is read as an empty tag: face 0, so it rolls at once.
        CompoundTag tag = data == null ? new CompoundTag() : data.copyTag();
        int face = tag.getInt(FACE);
        long next = tag.getLong(NEXT);

        // An unrolled die rolls regardless of the stored deadline.
        if (face != 0 && now < next) return; // still inside the window: keep the face

        int rolled = 1 + level.random.nextInt(6);
        setTag(die, rolled, nextRoll(level, now));
        // The face and deadline are already written at this point. Only the feedback is skipped on
        // the first roll.
        if (face == 0) return; // first ever roll: the die takes its face silently

        // A fresh number is an event: chime, shimmer, and tell him which one.
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 1.0f, 0.6f + rolled * 0.1f);
        level.sendParticles(rolled <= 3 ? ParticleTypes.SMOKE : ParticleTypes.END_ROD,
                player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.4, 0.5, 0.4, 0.02);
        player.displayClientMessage(Component.literal("The die settles on " + rolled + "."), true);
    }

    /** Once a second: keep every carrier's luck bias in line with the die they carry. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Runs on every 20th tick, once a second. The per-minute chance in freakAccident depends
        // on this rate.
        if (server.getTickCount() % 20 != 0) return;

        // Target deltas by UUID so every dimension gets reconciled.
        Map<UUID, Integer> wanted = new HashMap<>();
        // When disabled, wanted stays empty, so every entity still in affected is brought back to
        // 0 below.
        if (LotmmiConfig.DIE_ENABLED.get()) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                ItemStack die = findDie(player);
                if (die.isEmpty()) continue;
                ServerLevel level = player.serverLevel();
                // Deadlines are measured against the overworld clock whatever dimension the
                // carrier is in.
                rollIfDue(player, level, die, server.overworld().getGameTime());
                // Face is read after rollIfDue so a fresh roll takes effect this same second.
                freakAccident(player, level, getFace(die));
                int swing = strength(getFace(die)) * LotmmiConfig.DIE_LUCK_PER_FACE.get();
                // The larger magnitude wins, and on a tie the earlier value stays. A carrier at +6
                // standing in another's -3 leak keeps +6.
                wanted.merge(player.getUUID(), swing,
                        (a, b) -> Math.abs(a) >= Math.abs(b) ? a : b);

                // Living entities near the carrier get a configured fraction of the same
                // swing; where several sources overlap, the strongest one wins.
                int radius = LotmmiConfig.DIE_LEAK_RADIUS.get();
                if (radius > 0) {
                    // Swing 6 at fraction 0.25 rounds 1.5 to 2. A leak that rounds to 0 touches no
                    // one.
                    int leak = (int) Math.round(swing * LotmmiConfig.DIE_LEAK_FRACTION.get());
                    if (leak != 0) {
                        var box = player.getBoundingBox().inflate(radius);
                        for (LivingEntity near : level.getEntitiesOfClass(LivingEntity.class, box,
                                e -> e != player && e.isAlive())) {
                            wanted.merge(near.getUUID(), leak,
                                    (a, b) -> Math.abs(a) >= Math.abs(b) ? a : b);
                        }
                    }
                }
            }
        }

        // A snapshot of this second's targets. It replaces affected once every level has been
        // reconciled.
        Set<UUID> now = new HashSet<>(wanted.keySet());
        // Clear deltas no longer wanted in every dimension, then (re)apply the rest.
        // getEntity only finds entities that are loaded right now.
        for (ServerLevel level : server.getAllLevels()) {
            // Each id is loaded in at most one level; in the others getEntity returns null and
            // nothing happens.
            for (UUID id : affected) {
                if (now.contains(id)) continue;
                Entity entity = level.getEntity(id);
                if (entity instanceof LivingEntity living) setDelta(living, 0);
            }
            for (var entry : wanted.entrySet()) {
                Entity entity = level.getEntity(entry.getKey());
                if (entity instanceof LivingEntity living) setDelta(living, entry.getValue());
            }
        }
        // Ids not found in any level drop out here. Their stale delta is taken back by onJoin when
        // they load again.
        affected.clear();
        affected.addAll(now);
    }

    // ---- hygiene ----

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Not loaded when the die stopped affecting it (or when the server stopped): it still
        // carries its delta. Take it back; the next second re-imposes it if still wanted.
        if (event.getEntity() instanceof LivingEntity living && !affected.contains(living.getUUID())) {
            setDelta(living, 0);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login starts from 0; the next second re-applies the delta if the die is still carried.
        if (event.getEntity() instanceof ServerPlayer player) setDelta(player, 0);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            setDelta(player, 0);
            // Dropped so an offline player is not cleared again on later ticks.
            affected.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Forget the recorded delta; it is re-imposed on the next tick
            // if the die is still carried.
            player.getPersistentData().remove(DELTA);
        }
    }

    // ---- tooltip ----

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Only the die gets a face line. Face 0 shows the unsettled text instead of a number.
        if (!isDie(stack)) return;
        int face = getFace(stack);
        if (face == 0) {
            event.getToolTip().add(Component.literal("It has not settled on a face yet.")
                    .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }
        event.getToolTip().add(Component.literal("Face " + face)
                .withStyle(face <= 3 ? ChatFormatting.DARK_RED : ChatFormatting.GOLD));
    }
}
