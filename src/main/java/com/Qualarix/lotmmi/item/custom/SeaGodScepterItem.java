/*
 * Server-side behaviour of a sea-god scepter item. A plain use casts whichever bundled ability is
 * selected, taken from sealed artifact data that ensureArtifactData builds lazily on the stack. A
 * sneaking use on a living entity marks it as a follower. Static helpers, called from menu and
 * packet code, answer prayers, start gazes and bless, strike or summon followers. While carried,
 * the scepter ticks every game tick: a held stack grants buffs, drains sanity and draws an aura,
 * and every carried stack runs its own blood-drain timer. Shared state lives in data components on
 * the stack, and follower and prayer records are kept through ScepterFollowerUtil and
 * ScepterPrayerUtil.
 */
package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.effect.ModEffects;
import com.Qualarix.lotmmi.events.ScepterFollowerTracker;
import com.Qualarix.lotmmi.events.ScepterGazeHandler;
import com.Qualarix.lotmmi.gui.ScepterIntrospectMenuProvider;
import com.Qualarix.lotmmi.network.packets.toClient.SyncScepterIntrospectPacket;

import de.jakob.lotm.LOTMCraft;
import de.jakob.lotm.attachments.ModAttachments;
import de.jakob.lotm.attachments.SanityComponent;
import de.jakob.lotm.attachments.SefirotData;
import de.jakob.lotm.beyonders.abilities.core.Ability;
import de.jakob.lotm.beyonders.artifacts.NegativeEffect;
import de.jakob.lotm.beyonders.artifacts.SealedArtifactData;
import de.jakob.lotm.data.ModDataComponents;
import de.jakob.lotm.dimension.ModDimensions;
import de.jakob.lotm.util.BeyonderData;
import de.jakob.lotm.util.helper.AbilityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

public class SeaGodScepterItem extends Item {

    /**
     * Pathway and sequence written into the sealed artifact data, and also passed as ability
     * scaling before each cast.
     */
    public static final String PATHWAY = "tyrant";
    public static final int SEQUENCE = 3;
    /**
     * Lower sequence numbers are stronger: beyonders at 4 or below are exempt from sanity control,
     * and from 9 upward sanity is capped rather than drained.
     */
    public static final int DEMIGOD_SEQUENCE = 4;
    public static final int INSTANT_LOSS_SEQUENCE = 9;

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always true, so the stack always shows the enchantment glint.
        return true;
    }

    /** The abilities bundled into the scepter, in selection order. */
    public static final List<String> ABILITY_IDS = List.of(
            "wind_manipulation_ability",
            "strong_lightning_ability",
            "tsunami_ability",
            "hurricane_ability",
            "water_mastery_ability",
            "torrential_downpour_ability",
            "lightning_storm_ability",
            "wrath_of_the_ocean_ability"
    );

    /**
     * The drain box reaches 32 blocks each way horizontally and 16 vertically from the wielder, so
     * it spans 64 by 32 by 64 blocks.
     */
    public static final int BLOOD_DRAIN_RADIUS = 32;
    public static final int BLOOD_DRAIN_HEIGHT = 16;
    private static final int BLOOD_DRAIN_DURATION_TICKS = 1200; // 60s
    /** Blood drain interval from the config, converted from minutes to ticks. */
    public static long bloodDrainIntervalTicks() {
        // The long literals keep the product in long arithmetic; for example, a config value of 10
        // minutes gives 10 * 60 * 20 = 12000 ticks.
        return LotmmiConfig.BLOOD_DRAIN_INTERVAL_MINUTES.get() * 60L * 20L;
    }

    /** Sanity drained per tick for each sequence step above the demigod tier. */
    private static final float GRADUAL_SANITY_DRAIN_PER_STEP = 0.0006f;
    /** Sanity cap for wielders at or beyond INSTANT_LOSS_SEQUENCE. */
    private static final float INSTANT_LOSS_SANITY_CAP = 0.02f;

    /**
     * The buffs are re-added every tick while the scepter is held, so they never lapse then; after
     * it is put away they wear off within 40 ticks (2 seconds).
     */
    private static final int HELD_EFFECT_DURATION_TICKS = 40;
    private static final int HELD_EFFECT_AMPLIFIER = 0;

    /** Negative effects stored in the sealed artifact data. */
    private static List<NegativeEffect> artifactNegatives() {
        // The list holds one CURSED entry, with the constructor arguments passed as they stand.
        List<NegativeEffect> negatives = new ArrayList<>();
        negatives.add(new NegativeEffect(NegativeEffect.NegativeEffectType.CURSED, 0, null,0));
        return negatives;
    }

    public SeaGodScepterItem(Properties properties) {
        super(properties);
    }

    @SuppressWarnings("unchecked")
    private static void ensureArtifactData(ItemStack stack) {
        // Existing data is never rebuilt, so an already-populated stack keeps its stored ability
        // list.
        if (stack.has(ModDataComponents.SEALED_ARTIFACT_DATA.get())) return;
        List<Ability> abilities = new ArrayList<>();
        for (String abilityId : ABILITY_IDS) {
            Ability ability = LOTMCraft.abilityHandler.getById(abilityId);
            // Ids the ability handler cannot resolve are skipped, so the stored list can be
            // shorter than ABILITY_IDS, and selection indices refer to the resolved list.
            if (ability != null) {
                abilities.add(ability);
            }
        }
        stack.set(ModDataComponents.SEALED_ARTIFACT_DATA.get(),
                new SealedArtifactData(PATHWAY, SEQUENCE, abilities, artifactNegatives()));
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> use(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only reports success so the hand swings; the cast itself runs on the server.
        if (level.isClientSide) {
            return InteractionResultHolder.success(stack);
        }
        // Sneaking while a gaze is active ends the gaze instead of casting.
        if (player.isShiftKeyDown() && player instanceof ServerPlayer gazer
                && ScepterGazeHandler.isGazing(gazer)) {
            ScepterGazeHandler.end(gazer);
            return InteractionResultHolder.success(stack);
        }
        ensureArtifactData(stack);
        SealedArtifactData data =
                stack.get(ModDataComponents.SEALED_ARTIFACT_DATA.get());
        // If no ability resolved, the use fails and nothing is cast.
        if (data == null || data.abilities().isEmpty()) {
            return InteractionResultHolder.fail(stack);
        }

        int selected = stack.getOrDefault(ModDataComponents.SEALED_ARTIFACT_SELECTED.get(), 0);
        // A stale index wraps to the first ability; for example, a stored selection of 7 with only
        // 6 resolved abilities casts ability 0.
        if (selected >= data.abilities().size()) selected = 0;
        Ability ability = data.abilities().get(selected);

        // Scaling is set to the scepter's pathway and sequence before the ability runs; the
        // boolean flags to useAbility are passed as they stand.
        AbilityUtil.setArtifactScaling(player, PATHWAY, SEQUENCE);
        ability.useAbility((ServerLevel) level, player, true, false, true, false);
        if (player instanceof ServerPlayer sp) ArtifactEffects.scepterCast((ServerLevel) level, sp);
        return InteractionResultHolder.success(stack);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player,
                                                  LivingEntity target, InteractionHand hand) {
        // On the client, sneaking claims the interaction and anything else passes it on, matching
        // the server, which only acts while sneaking.
        if (player.level().isClientSide) return player.isShiftKeyDown() ? InteractionResult.SUCCESS : InteractionResult.PASS;
        if (!(player instanceof ServerPlayer wielder)) return InteractionResult.PASS;
        if (!player.isShiftKeyDown()) return InteractionResult.PASS;
        ensureArtifactData(stack);
        // The duplicate check runs before canMark, so an existing follower gets the "already
        // follows" message even if they would now fail the strength gate.
        if (ScepterFollowerUtil.isFollower(stack, target.getUUID())) {
            wielder.displayClientMessage(Component.literal(
                            target.getName().getString() + " already follows you.")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.SUCCESS;
        }
        if (!canMark(wielder, target)) {
            wielder.displayClientMessage(Component.literal(
                            "This target is too strong to become a follower.")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.SUCCESS;
        }
        // The follower record stores the target's name, dimension and position at the moment of
        // marking.
        ScepterFollowerUtil.addFollower(stack, target.getUUID(), target.getName().getString(),
                target.level().dimension(), target.getX(), target.getY(), target.getZ());
        wielder.displayClientMessage(Component.literal(
                        target.getName().getString() + " is now your follower.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return InteractionResult.SUCCESS;
    }

    public static void openIntrospectMenu(ServerPlayer player, ItemStack stack, boolean mainHand) {
        ensureArtifactData(stack);
        ScepterIntrospectMenuProvider.Snapshot snapshot =
                ScepterIntrospectMenuProvider.snapshot(player, stack, mainHand);
        // The snapshot's write method is passed as the extra-data writer, so the client-side menu
        // receives the same snapshot the server built.
        player.openMenu(new ScepterIntrospectMenuProvider(snapshot), snapshot::write);
    }

    // Slot helpers for introspect packets

    /** All scepter stacks in the player's inventory. */
    public static List<ItemStack> findScepters(ServerPlayer player) {
        List<ItemStack> found = new ArrayList<>();
        // Every slot the inventory reports is scanned, so the list can include stacks held in
        // either hand.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.getItem() instanceof SeaGodScepterItem) found.add(s);
        }
        return found;
    }

    /** Scepter in the main hand, else the offhand, else the first one in the inventory. */
    public static ItemStack primaryScepter(ServerPlayer player) {
        // Priority is main hand, then offhand, then the first inventory match; callers get
        // ItemStack.EMPTY when there is no scepter and must check for it.
        if (player.getMainHandItem().getItem() instanceof SeaGodScepterItem) return player.getMainHandItem();
        if (player.getOffhandItem().getItem() instanceof SeaGodScepterItem) return player.getOffhandItem();
        var found = findScepters(player);
        return found.isEmpty() ? ItemStack.EMPTY : found.get(0);
    }

    /** Re-syncs whichever hand currently holds the scepter. */
    public static void resync(ServerPlayer player) {
        // If both hands hold a scepter, only the main hand is synced, and nothing is sent when
        // neither hand holds one.
        if (player.getMainHandItem().getItem() instanceof SeaGodScepterItem) {
            SyncScepterIntrospectPacket.sendTo(player, true, player.getMainHandItem());
        } else if (player.getOffhandItem().getItem() instanceof SeaGodScepterItem) {
            SyncScepterIntrospectPacket.sendTo(player, false, player.getOffhandItem());
        }
    }

    /** Whether the player may start a gaze; the config may require being in their own Sefirah Castle. */
    public static boolean canGaze(ServerPlayer player) {
        // A player already gazing can never start another gaze, whatever the castle setting says.
        if (ScepterGazeHandler.isGazing(player)) return false;
        return !LotmmiConfig.GAZE_REQUIRES_CASTLE.get()
                || isInsideOwnSefirahCastle(player);
    }

    public static void answerPrayer(ServerPlayer wielder, ItemStack stack, UUID prayerId) {
        ScepterPrayerUtil.Prayer prayer =
                ScepterPrayerUtil.getPrayerById(stack, prayerId);
        if (prayer == null) {
            wielder.displayClientMessage(Component.literal("That prayer is gone.")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // The reciter is looked up by the prayer's id among online players; a missing server or an
        // offline reciter ends with an "out of reach" message.
        ServerPlayer reciter = wielder.getServer() == null ? null
                : wielder.getServer().getPlayerList().getPlayer(prayer.id());
        if (reciter == null) {
            wielder.displayClientMessage(Component.literal(
                            prayer.name() + " is out of reach.").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        reciter.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 400, 1, false, true, true));
        reciter.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 600, 1, false, true, true));
        reciter.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 0, false, true, true));
        reciter.displayClientMessage(Component.literal("Your prayer has been answered.")
                .withStyle(ChatFormatting.AQUA), true);
        wielder.displayClientMessage(Component.literal("You answer " + prayer.name() + "'s prayer.")
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        // The prayer is removed only after a successful answer, so a prayer whose reciter was
        // unreachable stays stored and can be answered later.
        ScepterPrayerUtil.removePrayerById(stack, prayerId);
    }

    /** Hands off to the gaze handler if the prayer still exists. */
    public static void gazeAtPrayer(ServerPlayer wielder, ItemStack stack, UUID prayerId) {
        ScepterPrayerUtil.Prayer prayer =
                ScepterPrayerUtil.getPrayerById(stack, prayerId);
        if (prayer == null) {
            wielder.displayClientMessage(Component.literal("That prayer is gone.")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        ScepterGazeHandler.begin(wielder, prayer);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity,
                              int slotId, boolean isSelected) {
        // Only server-side ticks for a player holder do anything.
        if (level.isClientSide || !(entity instanceof ServerPlayer player)) return;
        ensureArtifactData(stack);
        // Reference comparison means only the exact stack instance in a hand counts as held; a
        // second scepter elsewhere in the inventory is not held.
        boolean held = player.getMainHandItem() == stack
                || player.getOffhandItem() == stack;
        if (held) {
            applyHeldBuffs(player);
            applySequenceControl(player);
            // The aura runs every fourth game tick, five times per second.
            if (level.getGameTime() % 4L == 0L) {
                ArtifactEffects.scepterAura((ServerLevel) level, player, level.getGameTime());
            }
        }
        // Blood drain runs for any carried scepter, held or not, and each stack keeps its own
        // timer in its data component.
        tickBloodDrain(player, stack, level.getGameTime());
    }

    /** Short buffs, refreshed every tick while the scepter is held. */
    private void applyHeldBuffs(ServerPlayer player) {
        // Strength I, Water Breathing and Conduit Power are added as ambient effects with no
        // particles and no icon.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST,
                HELD_EFFECT_DURATION_TICKS, HELD_EFFECT_AMPLIFIER, true, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING,
                HELD_EFFECT_DURATION_TICKS, 0, true, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER,
                HELD_EFFECT_DURATION_TICKS, 0, true, false, false));
    }

    public static boolean isInsideOwnSefirahCastle(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        SefirotData sefirotData = SefirotData.get(server);
        String claimed = sefirotData.getClaimedSefirot(player.getUUID());
        // An empty claim returns false before isInSefirot is consulted, so only a player with a
        // claimed Sefirah can be inside their own castle.
        return !claimed.isEmpty() && sefirotData.isInSefirot(player, claimed);
    }

    /** Immunity check shared by the sanity drain and the blood drain. */
    private boolean isShelteredFromScepter(ServerPlayer player) {
        // Three conditions give shelter: being in the brood hive dimension, gazing, or being
        // inside one's own Sefirah Castle.
        if (player.level().dimension()
                == ModDimensions.BROOD_HIVE_DIMENSION_KEY) return true;
        if (ScepterGazeHandler.isGazing(player)) return true;
        return isInsideOwnSefirahCastle(player);
    }

    // Followers

    /** Sequence gap required to mark a target as follower. */
    public static final int FOLLOWER_SEQUENCE_GAP = 2;
    /** 5 minutes */
    public static final long BLESS_COOLDOWN_TICKS = 5 * 60 * 20;
    /** 30 seconds */
    public static final long ATTACK_COOLDOWN_TICKS = 30 * 20;

    /** Mark gate: targets who have lesser sequence (higher number). */
    public static boolean canMark(ServerPlayer wielder, LivingEntity target) {
        // Both sides must be beyonders, so non-beyonder mobs and players can never be marked.
        if (!BeyonderData.isBeyonder(wielder)) return false;
        if (!BeyonderData.isBeyonder(target)) return false;
        int wielderSeq = BeyonderData.getSequence(wielder);
        int targetSeq = BeyonderData.getSequence(target);
        // For example, a sequence 5 wielder can mark targets at sequence 7 or higher, but not at
        // sequence 6.
        return targetSeq >= wielderSeq + FOLLOWER_SEQUENCE_GAP;
    }

    /** Relocates a living entity to targetLevel at (x, y, z). */
    private static void relocateEntity(LivingEntity entity, ServerLevel targetLevel,
                                       double x, double y, double z) {
        // The destination chunk is loaded before any move; shifting right by 4 turns the block
        // coordinate into a chunk coordinate.
        targetLevel.getChunk((int) x >> 4, (int) z >> 4);
        if (entity instanceof ServerPlayer sp) {
            // Players go through teleportTo, which takes the destination level directly.
            sp.teleportTo(targetLevel, x, y, z, sp.getYRot(), sp.getXRot());
            return;
        }
        if (entity.level() == targetLevel) {
            // Within the same level a plain position change is enough.
            entity.moveTo(x, y, z, entity.getYRot(), entity.getXRot());
            return;
        }
        // For other entities crossing levels, the entity is saved to a tag, loaded into a fresh
        // entity of the same type in the target level, and the original is discarded. The saved
        // tag carries the UUID, so the copy keeps the id stored in the follower list.
        CompoundTag data = new CompoundTag();
        entity.saveWithoutId(data);
        Entity moved = entity.getType().create(targetLevel);
        // If the type cannot be created there, the method returns and the entity stays where it
        // was.
        if (moved == null) return;
        moved.load(data);
        moved.moveTo(x, y, z, entity.getYRot(), entity.getXRot());
        entity.discard();
        targetLevel.addFreshEntity(moved);
    }

    /** Heal+shield bless, limited by BLESS_COOLDOWN_TICKS. */
    public static void blessFollower(ServerPlayer wielder, ItemStack stack, UUID followerId) {
        ScepterFollowerUtil.Follower f = ScepterFollowerUtil.getFollower(stack, followerId);
        if (f == null) return;
        long now = wielder.level().getGameTime();
        // The cooldown is measured from the stored tick; for example, after a bless at tick 10000,
        // a request at 15000 is refused (5000 < 6000), while one at 16000 goes ahead.
        if (now - f.lastBlessTick() < BLESS_COOLDOWN_TICKS) {
            wielder.displayClientMessage(Component.literal("This follower was blessed recently.")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        ScepterFollowerTracker.run(wielder, stack, followerId, (w, s, fr, e) -> {
            e.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, true, true));
            e.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 200, 1, false, true, true));
            e.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 200, 0, false, true, true));
            ScepterFollowerUtil.updateFollower(s, fr.withCooldowns(w.level().getGameTime(), fr.lastAttackTick()));
        });
    }

    /** Punitive lightning strike, limited by ATTACK_COOLDOWN_TICKS. */
    public static void attackFollower(ServerPlayer wielder, ItemStack stack, UUID followerId) {
        ScepterFollowerUtil.Follower f = ScepterFollowerUtil.getFollower(stack, followerId);
        if (f == null) return;
        long now = wielder.level().getGameTime();
        if (now - f.lastAttackTick() < ATTACK_COOLDOWN_TICKS) {
            wielder.displayClientMessage(Component.literal("The lightning is not ready yet.")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // The bolt is spawned at the follower's position in the follower's own level. The record
        // then stores a new attack tick and keeps the bless tick, so the 600-tick attack cooldown
        // and the bless cooldown run independently.
        ScepterFollowerTracker.run(wielder, stack, followerId, (w, s, fr, e) -> {
            if (e.level() instanceof ServerLevel sl) {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(sl);
                if (bolt != null) {
                    bolt.moveTo(e.position());
                    sl.addFreshEntity(bolt);
                }
            }
            ScepterFollowerUtil.updateFollower(s, fr.withCooldowns(fr.lastBlessTick(), w.level().getGameTime()));
        });
    }

    /**
     * Summon / return.
     * Summon: teleports the follower to the wielder. Return: goes back to where they came from.
     */
    public static void toggleSummon(ServerPlayer wielder, ItemStack stack, UUID followerId) {
        // The castle requirement is checked here for the player's message, and again in
        // performSummonToggle, so a relocation only happens if the wielder is inside when the
        // callback runs.
        if (!isInsideOwnSefirahCastle(wielder)) {
            wielder.displayClientMessage(Component.literal("You must be in your own Sefirah Castle.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        if (ScepterFollowerUtil.getFollower(stack, followerId) == null) return;
        ScepterFollowerTracker.run(wielder, stack, followerId, SeaGodScepterItem::performSummonToggle);
    }

    private static void performSummonToggle(ServerPlayer w, ItemStack s,
                                            ScepterFollowerUtil.Follower fr, LivingEntity e) {
        if (!isInsideOwnSefirahCastle(w)) return;
        if (w.level() instanceof ServerLevel wieldLevel) {
            // A summoned follower is sent back to the stored return point; the return dimension is
            // stored as a string and parsed back into a level key.
            if (fr.summoned()) {
                ResourceKey<Level> retDim =
                        ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(fr.returnDimension()));
                ServerLevel retLevel = w.getServer() == null ? null : w.getServer().getLevel(retDim);
                // If that dimension's level is unavailable, the follower stays put and its record
                // is left unchanged.
                if (retLevel == null) {
                    w.displayClientMessage(Component.literal("Their original location can't be found.")
                            .withStyle(ChatFormatting.RED), true);
                    return;
                }
                relocateEntity(e, retLevel, fr.returnX(), fr.returnY(), fr.returnZ());
                // After a return, the follower is no longer marked summoned, and its last-known
                // location becomes the return point.
                ScepterFollowerUtil.updateFollower(s, fr.withSummoned(false, retDim,
                                fr.returnX(), fr.returnY(), fr.returnZ())
                        .withLastKnown(retDim, fr.returnX(), fr.returnY(), fr.returnZ()));
            } else {
                // The origin is captured before relocation because relocateEntity moves the
                // entity, and across levels it replaces and discards it.
                ResourceKey<Level> origDim = e.level().dimension();
                double ox = e.getX();
                double oy = e.getY();
                double oz = e.getZ();
                relocateEntity(e, wieldLevel, w.getX(), w.getY(), w.getZ());
                // The record stores the origin as the return point and the wielder's position as
                // the last-known location.
                ScepterFollowerUtil.updateFollower(s, fr.withSummoned(true, origDim, ox, oy, oz)
                        .withLastKnown(wieldLevel.dimension(), w.getX(), w.getY(), w.getZ()));
            }
        }
    }

    private void applySequenceControl(ServerPlayer player) {
        if (isShelteredFromScepter(player)) return;

        boolean beyonder = BeyonderData.isBeyonder(player);
        // Non-beyonders are treated as sequence 9, so they fall into the instant-loss branch.
        int wielderSequence = beyonder ? BeyonderData.getSequence(player) : 9;
        if (beyonder && wielderSequence <= DEMIGOD_SEQUENCE) return; // demigods are unaffected

        SanityComponent sanity = player.getData(ModAttachments.SANITY_COMPONENT.get());
        if (wielderSequence >= INSTANT_LOSS_SEQUENCE) {
            // Math.min only lowers sanity, so a wielder already below 0.02 keeps their lower
            // value.
            sanity.setSanityAndSync(Math.min(sanity.getSanity(), INSTANT_LOSS_SANITY_CAP), player);
            return;
        }
        // The drain grows with distance from the demigod tier; for example, sequence 7 loses
        // 0.0006 * 3 = 0.0018 per tick (0.036 per second), and sequence 8 loses 0.0024 per tick.
        // Math.max keeps the result from going below zero.
        float drainPerTick = GRADUAL_SANITY_DRAIN_PER_STEP * (wielderSequence - DEMIGOD_SEQUENCE);
        sanity.setSanityAndSync(Math.max(0f, sanity.getSanity() - drainPerTick), player);
    }

    private void tickBloodDrain(ServerPlayer player, ItemStack stack, long gameTime) {
        // This component is fully qualified because the imported ModDataComponents is a different
        // class. The first tick seeds the timer, so the first drain comes one full interval after
        // the stack starts ticking.
        if (!stack.has(com.Qualarix.lotmmi.data.ModDataComponents.SCEPTER_LAST_DRAIN_TICK.get())) stack.set(com.Qualarix.lotmmi.data.ModDataComponents.SCEPTER_LAST_DRAIN_TICK.get(), gameTime);
        long last = stack.getOrDefault(
                com.Qualarix.lotmmi.data.ModDataComponents.SCEPTER_LAST_DRAIN_TICK.get(), gameTime);
        // With a 12000-tick interval and the last drain at tick 5000, nothing happens until tick
        // 17000.
        if (gameTime - last < bloodDrainIntervalTicks()) return;
        // Shelter is checked after the interval test and before the timer is reset, so an overdue
        // drain fires on the first tick after the wielder leaves shelter.
        if (isShelteredFromScepter(player)) return;
        if (!(player.level() instanceof ServerLevel sl)) return;
        stack.set(com.Qualarix.lotmmi.data.ModDataComponents.SCEPTER_LAST_DRAIN_TICK.get(), gameTime);
        AABB area = new AABB(
                player.getX() - BLOOD_DRAIN_RADIUS, player.getY() - BLOOD_DRAIN_HEIGHT,
                player.getZ() - BLOOD_DRAIN_RADIUS, player.getX() + BLOOD_DRAIN_RADIUS,
                player.getY() + BLOOD_DRAIN_HEIGHT, player.getZ() + BLOOD_DRAIN_RADIUS);
        // Every living entity in the box is affected, the wielder included, and each receives the
        // drain effect for 1200 ticks at amplifier 0.
        for (LivingEntity le : sl.getEntitiesOfClass(LivingEntity.class, area)) {
            le.addEffect(new MobEffectInstance(ModEffects.SEA_BLOOD_DRAIN,
                    BLOOD_DRAIN_DURATION_TICKS, 0, false, true, true));
        }
    }
}
