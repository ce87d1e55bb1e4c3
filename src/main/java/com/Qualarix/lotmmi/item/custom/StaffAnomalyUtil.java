package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.events.StaffCurseHandler;
import com.Qualarix.lotmmi.events.StaffEchoHandler;

import de.jakob.lotm.effect.ModEffects;
import de.jakob.lotm.util.scheduling.ServerScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Staff anomalies: a misfire or an intrusive thought can unleash an anomaly. The panic tier
 * decides which anomalies may be drawn.
 * <ul>
 *   <li>{@link Trigger#MISFIRE} — an ability attempt went wrong (see {@link #rollMisfire}).</li>
 *   <li>{@link Trigger#INTRUSIVE} — a phantom impulse with a low, panic-scaled chance
 *       (see {@link #rollIntrusive}).</li>
 * </ul>
 * Everything respects the staff seal and has a per-player cooldown so anomalies stay occasional.
 * <p>
 * {@link Anomaly#ECHO_FIGURE} is handled by {@link StaffEchoHandler}.
 */
public class StaffAnomalyUtil {

    /** What kind of random pick needs anomalies — each has its own table. */
    public enum Trigger {
        MISFIRE,
        INTRUSIVE
    }

    /**
     * Anomaly groups by theme — groups can be switched off wholesale in the config
     * ({@link #enabled}).
     */
    private enum Category {
        /** Broken use of the borrowed power itself. */
        POWER,
        /** Corruption of the mind: stun storms, creeping terror. */
        MIND,
        /** Changing the own body. */
        BODY,
        /** Places and positions slip. */
        SPACE,
        /** Luck and weather. */
        FORTUNE,
        /** A hostile echo of a figure the staff has stared at (see {@link StaffEchoHandler}). */
        ECHO,
        /** Counterweight — favourable effects. */
        BOON
    }

    private enum Anomaly {
        /* POWER — broken use of the borrowed power. */
        FIZZLE(Category.POWER),        // the press fizzles — nothing happens
        BACKLASH(Category.POWER),      // the power burns the caster — magic damage
        WRONG_RECALL(Category.POWER),  // a random wheel ability goes off
        WHEEL_SHUFFLE(Category.POWER), // a few slots are moved around

        /* MIND — corruption of the mind: stun storms, creeping terror. */
        BLANK_OUT(Category.MIND),      // Asleep through exhaustion
        MENTAL_PLAGUE(Category.MIND),  // a small dose of whispers

        /* BODY — changing the own body. */
        CURSE(Category.BODY),          // the staff curse
        SHRINK(Category.BODY),         // temporarily half the size
        ENLARGE(Category.BODY),        // temporarily a giant
        MUTATED(Category.BODY),        // a fierce short-lived mutation

        /* SPACE — places and positions slip. */
        DISPLACE(Category.SPACE),      // pulled to a random nearby spot
        SWAP(Category.SPACE),          // place swap with the nearest mob

        /* FORTUNE — luck and weather itself turns. */
        UNLUCK(Category.FORTUNE),      // Unluck
        STATIC_SHOCK(Category.FORTUNE),// lightning near you (visual), a jolt of damage
        CALAMITY(Category.FORTUNE),    // a short storm over the area

        /* ECHO — a hostile echo of a figure the staff has stared at (see StaffEchoHandler). */
        ECHO_FIGURE(Category.ECHO),    // spawns a hostile echo of a recorded figure

        /* BOON — counterweight: favourable effects. */
        BOON_VIGOR(Category.BOON),     // regeneration, absorption, speed
        BOON_CLARITY(Category.BOON);   // the panic is calmed

        private final Category category;

        Anomaly(Category category) {
            this.category = category;
        }
    }

    /** A weighted table entry; the anomaly is only drawn from the {@code minPanic} tier upward. */
    private record Entry(Anomaly anomaly, int minPanic, int weight) {
    }

    private static final Random RANDOM = new Random();

    /** Chance per player-second of an intrusive thought (panic-scaled), subject to checks. */
    private static final double INTRUSIVE_CHANCE_PER_SECOND = 0.002D;
    /** Minimum interval between two anomalies of the same player. */
    private static final long COOLDOWN_TICKS = 200L;

    /**
     * One ID for both size anomalies, so they replace each other.
     */
    private static final ResourceLocation SCALE_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("lotmmi", "staff_anomaly_scale");

    /** Last anomaly per player (game time) for the cooldown. */
    private static final Map<UUID, Long> LAST_ANOMALY = new HashMap<>();

    // -------- weighted tables: the panic tier gates the entries --------

    private static final List<Entry> MISFIRE_TABLE = List.of(
            new Entry(Anomaly.FIZZLE, -1, 6),
            new Entry(Anomaly.BACKLASH, -1, 4),
            new Entry(Anomaly.WRONG_RECALL, 0, 3),
            new Entry(Anomaly.DISPLACE, 0, 3),
            new Entry(Anomaly.UNLUCK, 0, 3),
            new Entry(Anomaly.WHEEL_SHUFFLE, 0, 2),
            new Entry(Anomaly.CURSE, 1, 3),
            new Entry(Anomaly.BLANK_OUT, 1, 2),
            new Entry(Anomaly.SWAP, 1, 2),
            new Entry(Anomaly.MUTATED, 1, 2),
            new Entry(Anomaly.SHRINK, 1, 1),
            new Entry(Anomaly.ENLARGE, 1, 1),
            new Entry(Anomaly.STATIC_SHOCK, 2, 2),
            new Entry(Anomaly.ECHO_FIGURE, 2, 2),
            new Entry(Anomaly.CALAMITY, 2, 1),
            new Entry(Anomaly.MENTAL_PLAGUE, 3, 2)
    );

    /**
     * Boons appear only in this table, so only intrusive thoughts can turn out in the player's
     * favour.
     */
    private static final List<Entry> INTRUSIVE_TABLE = List.of(
            new Entry(Anomaly.WRONG_RECALL, 0, 6),
            new Entry(Anomaly.DISPLACE, -1, 3),
            new Entry(Anomaly.UNLUCK, -1, 3),
            new Entry(Anomaly.BOON_VIGOR, -1, 2),
            new Entry(Anomaly.BOON_CLARITY, 0, 2),
            new Entry(Anomaly.WHEEL_SHUFFLE, 0, 1),
            new Entry(Anomaly.SWAP, 1, 2),
            new Entry(Anomaly.BLANK_OUT, 1, 2),
            new Entry(Anomaly.MUTATED, 1, 2),
            new Entry(Anomaly.SHRINK, 1, 1),
            new Entry(Anomaly.ENLARGE, 1, 1),
            new Entry(Anomaly.CURSE, 1, 1),
            new Entry(Anomaly.STATIC_SHOCK, 2, 1),
            new Entry(Anomaly.ECHO_FIGURE, 2, 1),
            new Entry(Anomaly.CALAMITY, 2, 1),
            new Entry(Anomaly.MENTAL_PLAGUE, 3, 1)
    );

    // ---------------- triggers ----------------

    /**
     * Rolls an anomaly for a misfired ability attempt.
     */
    public static void rollMisfire(ServerLevel level, ServerPlayer player, ItemStack staff) {
        roll(Trigger.MISFIRE, level, player, staff);
    }

    /**
     * Maybe roll an intrusive anomaly: chance = panic-scaled probability, multiplied by the
     * mind factor. A sealed area blocks it.
     */
    public static void rollIntrusive(ServerLevel level, ServerPlayer player, ItemStack staff) {
        // Checked before the random draw; roll checks the seal again on its own.
        if (StaffSealUtil.isSealed(level)) {
            return;
        }
        double chance = PanicUtil.scale(INTRUSIVE_CHANCE_PER_SECOND, player)
                * mindFactor(level, player, staff);
        // Example: at the unscaled 0.002 with a factor of 3, about 0.6 % per call. A chance of 1
        // or more always passes.
        if (RANDOM.nextDouble() >= chance) {
            return;
        }
        roll(Trigger.INTRUSIVE, level, player, staff);
    }

    /**
     * The "mind factor" multiplying the intrusive chance: sneaking while standing still protects
     * ×0.25, while being recently hit or still hurting makes it ×3. If a mob of a type recorded
     * on the staff is within 16 blocks, the chance doubles.
     */
    private static double mindFactor(ServerLevel level, ServerPlayer player, ItemStack staff) {
        double factor = 1.0D;
        // Squared horizontal speed below 1.0E-4 means less than 0.01 blocks per tick.
        boolean still = player.getDeltaMovement().horizontalDistanceSqr() < 1.0E-4D;
        if (player.isShiftKeyDown() && still) {
            factor *= 0.25D;
        }
        // Counts as recently hit when a mob hit the player within the last 100 ticks (5 s).
        if (player.hurtTime > 0 || player.getLastHurtByMobTimestamp() > player.tickCount - 100) {
            factor *= 3.0D;
        }
        List<StaffMemoryUtil.EntityWatch> watches = StaffMemoryUtil.getEntityWatches(staff);
        if (!watches.isEmpty()) {
            AABB area = player.getBoundingBox().inflate(16.0D);
            for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, area,
                    e -> e != player)) {
                // The registry key as text, in "namespace:path" form, is matched against the type
                // recorded on the staff.
                String key = String.valueOf(EntityType.getKey(nearby.getType()));
                for (StaffMemoryUtil.EntityWatch watch : watches) {
                    if (watch.entityType().equals(key)) {
                        // Returns on the first match, so several watched mobs still only double
                        // the factor once. Example: sneaking still, recently hit and near a
                        // watched mob gives 0.25 × 3 × 2 = 1.5.
                        return factor * 2.0D;
                    }
                }
            }
        }
        return factor;
    }

    private static void roll(Trigger trigger, ServerLevel level, ServerPlayer player,
                             ItemStack staff) {
        // sealed: misfires only fizzle, intrusive thoughts stay silent
        if (StaffSealUtil.isSealed(level)) {
            if (trigger == Trigger.MISFIRE) {
                apply(Anomaly.FIZZLE, level, player, staff);
            }
            return;
        }
        long now = level.getGameTime();
        Long last = LAST_ANOMALY.get(player.getUUID());
        // 200 ticks is 10 seconds; the first anomaly of a player has no entry and is never cooling
        // down.
        boolean coolingDown = last != null && now - last < COOLDOWN_TICKS;
        Anomaly anomaly;
        if (coolingDown) {
            // misfires fizzle instead of another anomaly; intrusive thoughts stay silent
            if (trigger == Trigger.INTRUSIVE) {
                return;
            }
            anomaly = Anomaly.FIZZLE;
        } else {
            anomaly = pick(trigger == Trigger.MISFIRE ? MISFIRE_TABLE : INTRUSIVE_TABLE,
                    player, staff);
        }
        // A fizzle never starts the cooldown, so a fizzle during cooldown does not extend it, and
        // a fizzle drawn from the table leaves the next roll free.
        if (anomaly != Anomaly.FIZZLE) {
            LAST_ANOMALY.put(player.getUUID(), now);
        }
        apply(anomaly, level, player, staff);
    }

    /** Drawing a weighted entry, filtered by the panic tier and the player's wheel. */
    private static Anomaly pick(List<Entry> table, ServerPlayer player, ItemStack staff) {
        // The raw amplifier is compared here, so entries with minPanic -1 are the only ones open
        // at tier -1.
        int panic = PanicUtil.getAmplifier(player);
        List<String> wheel = StaffMemoryUtil.getWheel(staff);
        List<Entry> usable = new ArrayList<>();
        int total = 0;
        for (Entry entry : table) {
            Anomaly anomaly = entry.anomaly();
            if (panic < entry.minPanic()) continue;
            // FIZZLE is exempt from the category switches because it is the fallback; BACKLASH is
            // still gated by POWER.
            if (anomaly != Anomaly.FIZZLE && !enabled(anomaly.category)) continue;
            // drop anomalies that would have nothing to act on
            if (anomaly == Anomaly.WRONG_RECALL && wheel.isEmpty()) continue;
            if (anomaly == Anomaly.WHEEL_SHUFFLE && wheel.size() < 2) continue;
            if (anomaly == Anomaly.ECHO_FIGURE && !StaffEchoHandler.hasCandidate(player, staff)) continue;
            usable.add(entry);
            total += entry.weight();
        }
        // Guards nextInt, which throws on a bound of 0. With nothing usable, the result falls back
        // to a fizzle.
        if (usable.isEmpty() || total <= 0) return Anomaly.FIZZLE;
        // Example: misfire at panic 0 with two or more wheel slots and all categories on gives
        // FIZZLE 6, BACKLASH 4, WRONG_RECALL 3, DISPLACE 3, UNLUCK 3, WHEEL_SHUFFLE 2, so total is
        // 21. Rolls 0–5 give FIZZLE and 6–9 give BACKLASH. At panic -1 only FIZZLE and BACKLASH
        // are left, with a total of 10.
        int roll = RANDOM.nextInt(total);
        for (Entry entry : usable) {
            roll -= entry.weight();
            if (roll < 0) return entry.anomaly();
        }
        // Not reached while roll stays below total, which is the sum of the usable weights.
        return Anomaly.FIZZLE;
    }

    /** Is the whole category switched on in the config? ({@link Category#BOON} is always.) */
    private static boolean enabled(Category category) {
        return switch (category) {
            case POWER -> LotmmiConfig.STAFF_ANOMALY_POWER.get();
            case MIND -> LotmmiConfig.STAFF_ANOMALY_MIND.get();
            case BODY -> LotmmiConfig.STAFF_ANOMALY_BODY.get();
            case SPACE -> LotmmiConfig.STAFF_ANOMALY_SPACE.get();
            case FORTUNE -> LotmmiConfig.STAFF_ANOMALY_FORTUNE.get();
            case ECHO -> LotmmiConfig.STAFF_ANOMALY_ECHO.get();
            case BOON -> true;
        };
    }

    // ------------------------------------------------
    //  effect application
    // ------------------------------------------------

    private static void apply(Anomaly anomaly, ServerLevel level, ServerPlayer player,
                              ItemStack staff) {
        // Clamped so the formulas below never shrink durations or damage below their panic-0
        // values when the tier is -1.
        int panic = Math.max(0, PanicUtil.getAmplifier(player));
        switch (anomaly) {
            case FIZZLE -> {
                level.sendParticles(ParticleTypes.SMOKE,
                        player.getX(), player.getY() + 1.0D, player.getZ(),
                        12, 0.3D, 0.4D, 0.3D, 0.02D);
                say(player, "The power slips away from you.", ChatFormatting.GRAY);
            }
            case BACKLASH -> {
                // Damage 3 + panic, capped at 8: panic 0 gives 3, panic 5 or more gives 8.
                player.hurt(player.damageSources().magic(), Math.min(8.0F, 3.0F + panic));
                say(player, "The power backfires on you.", ChatFormatting.RED);
            }
            case WRONG_RECALL -> {
                // a random wheel ability
                if (!StaffAbilityUtil.castRandomWheelAbility(level, player, staff,
                        "The stars flicker without your command - ")) {
                    say(player, "The power slips away from you.", ChatFormatting.GRAY);
                }
            }
            case WHEEL_SHUFFLE -> {
                shuffleWheel(player, staff);
            }
            case BLANK_OUT -> {
                // Panic 0 gives 40 ticks (2 s); panic 3 gives 100 ticks.
                int ticks = 40 + 20 * panic;
                player.addEffect(new MobEffectInstance(
                        ModEffects.ASLEEP, ticks, 0, false, true, true), player);
                say(player, "Your mind goes blank.", ChatFormatting.DARK_PURPLE);
            }
            case MENTAL_PLAGUE -> {
                // a short dose of creeping whispers
                player.addEffect(new MobEffectInstance(
                        ModEffects.MENTAL_PLAGUE, 120, 0, false, true, true), player);
                say(player, "Something is attacking your mind.", ChatFormatting.DARK_PURPLE);
            }
            case CURSE -> {
                // length grows with panic plus a random bit, capped at 60
                StaffCurseHandler.curse(player, Math.min(60, 20 + 10 * panic
                        + RANDOM.nextInt(11)));
            }
            case SHRINK -> {
                // reversibly small, reset after 600 ticks
                rescale(player, -0.5D, "You feel yourself growing small.");
            }
            case ENLARGE -> {
                // reversibly large, reset after 600 ticks
                rescale(player, 0.5D, "You feel yourself swelling larger.");
            }
            case MUTATED -> {
                // Panic 0 gives 160 ticks (8 s); panic 2 gives 320 ticks.
                int ticks = 20 * (8 + 4 * panic);
                player.addEffect(new MobEffectInstance(
                        ModEffects.MUTATED, ticks, 0, false, true, true), player);
                say(player, "Your body changes shape.", ChatFormatting.DARK_RED);
            }
            case DISPLACE -> displace(level, player);
            case SWAP -> swap(level, player);
            case UNLUCK -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.UNLUCK, 20 * (60 + 20 * panic), 0, false, true, true));
                say(player, "Your luck turns bad.", ChatFormatting.DARK_GREEN);
            }
            case STATIC_SHOCK -> staticShock(level, player);
            case CALAMITY -> calamity(level, player, panic);
            case BOON_VIGOR -> {
                player.addEffect(new MobEffectInstance(
                        MobEffects.REGENERATION, 200, 0, false, true, true));
                player.addEffect(new MobEffectInstance(
                        MobEffects.ABSORPTION, 400, 0, false, true, true));
                player.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SPEED, 400, 0, false, true, true));
                say(player, "The stars grant you clarity and strength.", ChatFormatting.AQUA);
            }
            case BOON_CLARITY -> {
                PanicUtil.calm(player);
                say(player, "You feel calm.", ChatFormatting.AQUA);
            }
            case ECHO_FIGURE -> {
                // the echo handler owns the spawn
                if (!StaffEchoHandler.spawn(level, player, staff)) {
                    say(player, "The power slips away from you.", ChatFormatting.GRAY);
                }
            }
        }
    }

    private static void say(ServerPlayer player, String text, ChatFormatting color) {
        // true sends the text to the action bar rather than to chat.
        player.displayClientMessage(Component.literal(text).withStyle(color), true);
    }

    /** A few random slots moved one step either way. */
    private static void shuffleWheel(ServerPlayer player, ItemStack staff) {
        List<String> wheel = StaffMemoryUtil.getWheel(staff);
        // Checked again because a wheel with fewer than two slots gives nothing to move.
        if (wheel.size() < 2) {
            return;
        }
        // Four random moves; the same slot can be picked more than once, and moves may cancel out.
        for (int i = 0; i < 4; i++) {
            StaffMemoryUtil.moveInWheel(staff, RANDOM.nextInt(wheel.size()),
                    RANDOM.nextBoolean() ? 1 : -1);
        }
        say(player, "Your abilities are shuffled.", ChatFormatting.LIGHT_PURPLE);
    }

    /** Random teleport to a free spot within the area; no suitable spot → just a message. */
    private static void displace(ServerLevel level, ServerPlayer player) {
        // The box follows the current pose, so a crouching or swimming player is tested with the
        // box they really have.
        EntityDimensions dimensions = player.getDimensions(player.getPose());
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            // Target ring of 8 to 24 blocks from the player, up to 16 tries.
            double distance = 8.0D + RANDOM.nextDouble() * 16.0D;
            double x = player.getX() + Math.cos(angle) * distance;
            double z = player.getZ() + Math.sin(angle) * distance;
            // Scans from 8 above down to 8 below; the first fit, which is the highest, is taken.
            for (int dy = 8; dy >= -8; dy--) {
                double y = Math.floor(player.getY()) + dy;
                // Keeps the feet above the bottom limit and leaves room for the body under the
                // build limit.
                if (y < level.getMinBuildHeight() + 1 || y >= level.getMaxBuildHeight() - 2) continue;
                BlockPos below = BlockPos.containing(x, y - 1.0D, z);
                // The player must stand on a sturdy top face that holds no fluid.
                if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                        || !level.getBlockState(below).getFluidState().isEmpty()) {
                    continue;
                }
                if (!level.noCollision(dimensions.makeBoundingBox(x, y, z))) {
                    continue;
                }
                level.sendParticles(ParticleTypes.PORTAL,
                        player.getX(), player.getY() + 1.0D, player.getZ(),
                        30, 0.4D, 0.8D, 0.4D, 0.3D);
                player.teleportTo(level, x, y, z, player.getYRot(), player.getXRot());
                level.sendParticles(ParticleTypes.PORTAL, x, y + 1.0D, z, 30, 0.4D, 0.8D, 0.4D, 0.3D);
                say(player, "You are pulled somewhere else.", ChatFormatting.LIGHT_PURPLE);
                return;
            }
        }
        say(player, "Space shivers, then settles.", ChatFormatting.GRAY);
    }

    /** Place swap with the nearest non-player mob in the area. */
    private static void swap(ServerLevel level, ServerPlayer player) {
        AABB area = player.getBoundingBox().inflate(16.0D);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != player && e.isAlive() && !(e instanceof Player))) {
            double distance = candidate.distanceToSqr(player);
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        if (nearest == null) {
            say(player, "Space shivers, then settles.", ChatFormatting.GRAY);
            return;
        }
        // Both positions are taken before either entity moves; otherwise the second move would
        // read the already changed position.
        Vec3 playerPos = player.position();
        Vec3 otherPos = nearest.position();
        nearest.moveTo(playerPos);
        // Cleared so the mob does not carry its old momentum from the new spot.
        nearest.setDeltaMovement(Vec3.ZERO);
        player.teleportTo(level, otherPos.x, otherPos.y, otherPos.z, player.getYRot(), player.getXRot());
        say(player, "You and " + nearest.getName().getString() + " change places.", ChatFormatting.LIGHT_PURPLE);
    }

    private static void rescale(ServerPlayer player, double amount, String message) {
        AttributeInstance scale = player.getAttribute(Attributes.SCALE);
        if (scale == null) {
            return;
        }
        // Shrink and enlarge share one ID, so a new size change first removes the old one; the
        // newest one wins instead of the two stacking.
        scale.removeModifier(SCALE_MODIFIER_ID);
        // ADD_MULTIPLIED_BASE scales the base value: with a base of 1.0, -0.5 gives 0.5 (half
        // size) and +0.5 gives 1.5.
        AttributeModifier modifier = new AttributeModifier(SCALE_MODIFIER_ID, amount,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        scale.addTransientModifier(modifier);
        say(player, message, ChatFormatting.LIGHT_PURPLE);
        // back to normal — the player is looked up by UUID, in case they reconnected meanwhile;
        // a newer size change has its own modifier and is left to its own reset
        UUID id = player.getUUID();
        // 600 ticks is 30 seconds.
        ServerScheduler.scheduleDelayed(600, () -> {
            if (player.getServer() == null) return;
            // The captured player object may be stale after a reconnect, so the player is looked
            // up again by UUID; if they are offline, the modifier is not touched.
            ServerPlayer online = player.getServer().getPlayerList().getPlayer(id);
            if (online == null) return;
            AttributeInstance current = online.getAttribute(Attributes.SCALE);
            // Compare by identity, not by ID: a later shrink or enlarge replaces this modifier
            // with a new instance under the same ID, so this older reset must leave it alone.
            if (current != null && current.getModifier(SCALE_MODIFIER_ID) == modifier) current.removeModifier(SCALE_MODIFIER_ID);
        });
    }

    /** Visual lightning strike at a random place 5–9 blocks away + a light jolt of damage. */
    private static void staticShock(ServerLevel level, ServerPlayer player) {
        double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
        double distance = 5.0D + RANDOM.nextDouble() * 4.0D;
        Vec3 spot = new Vec3(player.getX() + Math.cos(angle) * distance,
                player.getY(), player.getZ() + Math.sin(angle) * distance);
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(spot);
            // Visual only: this bolt does no harm of its own; the 2 damage below is the only hurt.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        player.hurt(player.damageSources().magic(), 2.0F);
        say(player, "Lightning strikes nearby.", ChatFormatting.YELLOW);
    }

    /** A short thunderstorm over the area + a few strikes near the player. */
    private static void calamity(ServerLevel level, ServerPlayer player, int panic) {
        // Weather is per level, so the storm falls on every player in this dimension. 3600 ticks
        // is 3 minutes.
        level.setWeatherParameters(0, 3600, true, true); // rain + thunder, ~3 min
        // Panic 0 gives 2 bolts; each tier adds one.
        int bolts = 2 + panic;
        for (int i = 0; i < bolts; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            double distance = 8.0D + RANDOM.nextDouble() * 8.0D;
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt != null) {
                bolt.moveTo(player.getX() + Math.cos(angle) * distance,
                        player.getY(),
                        player.getZ() + Math.sin(angle) * distance);
                // These bolts are not visual only, so they strike for real 8 to 16 blocks away.
                level.addFreshEntity(bolt);
            }
        }
        say(player, "Calamity strikes!", ChatFormatting.DARK_RED);
    }
}
