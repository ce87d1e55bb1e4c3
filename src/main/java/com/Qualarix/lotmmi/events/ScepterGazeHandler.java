package com.Qualarix.lotmmi.events;

import com.Qualarix.lotmmi.config.LotmmiConfig;
import com.Qualarix.lotmmi.item.custom.ScepterPrayerUtil;
import com.Qualarix.lotmmi.item.custom.SeaGodScepterItem;

import de.jakob.lotm.entity.custom.ability_entities.ControlBodyDouble;
import de.jakob.lotm.util.BeyonderData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Gazing at a prayer through the scepter.
 *
 * <p>The player leaves a body double behind and is sent, flying and invisible, to the prayer's
 * location for a limited time, paying spirituality every second. Sneak-using the scepter, running
 * out of time or spirituality, or the body being hurt brings the player back; damage to the body is
 * dealt to the player on return.</p>
 */
@EventBusSubscriber(modid = "lotmmi")
public class ScepterGazeHandler {

    /** Where the player was taken from, persisted so the player can be brought back on the next login. */
    private static final String TAG_ORIGIN = "lotmmi_gaze_origin";

    /** How far from the prayer's location the player may drift before being pulled back. */
    private static final double LEASH_RADIUS = 48.0D;

    /** The gaze's state: where the player came from, where they gaze, when it ends, and their body. */
    private record Session(ResourceKey<Level> originDimension, double x, double y, double z,
                           float yRot, float xRot, boolean hadMayFly, boolean wasFlying,
                           ResourceKey<Level> targetDimension, double targetX, double targetY, double targetZ,
                           long endTick, UUID bodyId, float bodyHealth) {}

    /**
     * Keyed by player UUID, with at most one session per player. Sessions live only in memory;
     * TAG_ORIGIN is the persisted copy of the way back.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    public static boolean isGazing(Player player) {
        return SESSIONS.containsKey(player.getUUID());
    }

    /**
     * Begin gazing at {@code prayer}. The first second of spirituality is paid up front.
     */
    public static boolean begin(ServerPlayer player, ScepterPrayerUtil.Prayer prayer) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return false;
        }
        if (isGazing(player)) {
            say(player, "You are already gazing. Sneak and use the Scepter to return.", ChatFormatting.GRAY);
            return false;
        }
        if (LotmmiConfig.GAZE_REQUIRES_CASTLE.get()
                && !SeaGodScepterItem.isInsideOwnSefirahCastle(player)) {
            say(player, "You can only gaze from your own Sefirah Castle.", ChatFormatting.RED);
            return false;
        }

        ResourceKey<Level> targetKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(prayer.dimension()));
        ServerLevel targetLevel = server.getLevel(targetKey);
        if (targetLevel == null) {
            say(player, "That location can't be found.", ChatFormatting.RED);
            return false;
        }

        float drain = LotmmiConfig.GAZE_SPIRITUALITY_PER_SECOND.get().floatValue();
        // This is checked before anything changes, so a refusal here costs nothing and spawns no
        // body.
        if (BeyonderData.getSpirituality(player) < drain) {
            say(player, "You need at least " + Math.round(drain) + " spirituality to gaze.", ChatFormatting.RED);
            return false;
        }
        // The first second is paid here; the tick handler charges the rest.
        BeyonderData.reduceSpirituality(player, drain);

        // The body is spawned where the player stands and never drops its equipment.
        ServerLevel originLevel = (ServerLevel) player.level();
        ControlBodyDouble body = ControlBodyDouble.create(originLevel, player, false);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            body.setDropChance(slot, 0.0F);
        }
        originLevel.addFreshEntity(body);

        Abilities abilities = player.getAbilities();
        // Converts seconds to ticks at 20 per second, so 30 seconds gives 600 ticks. The 20L keeps
        // the product a long.
        long duration = LotmmiConfig.GAZE_DURATION_SECONDS.get() * 20L;
        // bodyHealth is the body's health at spawn, the baseline bodyDamage measures against.
        // endTick is the current game time plus the duration.
        Session session = new Session(player.level().dimension(), player.getX(), player.getY(), player.getZ(),
                player.getYRot(), player.getXRot(), abilities.mayfly, abilities.flying,
                targetKey, prayer.x(), prayer.y(), prayer.z(), player.level().getGameTime() + duration,
                body.getUUID(), body.getHealth());

        // The origin goes into persistent data before the player is moved. If the in-memory
        // session is lost, as it is over a restart, onLogin can still bring the player back.
        writeOrigin(player, session);
        SESSIONS.put(player.getUUID(), session);

        // Loads the target chunk before teleporting into it.
        targetLevel.getChunk(BlockPos.containing(prayer.x(), prayer.y(), prayer.z()));
        player.teleportTo(targetLevel, prayer.x(), prayer.y(), prayer.z(), player.getYRot(), player.getXRot());

        abilities.mayfly = true;
        abilities.flying = true;
        player.onUpdateAbilities();

        // Protect and hide the gazing player for the whole gaze, with a short margin.
        int effectTicks = (int) duration + 60;
        // Amplifier 4 is Resistance V, which cancels incoming damage. The three false flags make
        // each effect non-ambient, without particles and without an icon.
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, effectTicks, 4, false, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, effectTicks, 0, false, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, effectTicks, 0, false, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, effectTicks, 0, false, false, false));

        say(player, "You gaze at " + prayer.name() + "'s prayer. Your body stays behind. Sneak and use the Scepter to return.",
                ChatFormatting.LIGHT_PURPLE);
        return true;
    }

    public static void end(ServerPlayer player) {
        endWithDamage(player, 0.0F);
    }

    /**
     * End the gaze and bring the player back. {@code bodyDamage} is whatever the body lost; it is
     * dealt to the player, and if it reaches the body's health the player is killed.
     */
    private static void endWithDamage(ServerPlayer player, float bodyDamage) {
        // Removing the session first makes ending happen once. A second end, such as on logout
        // after the gaze already ended, does nothing.
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) {
            return;
        }
        // The player is restored first, which also removes the resistance effect, so the damage
        // dealt below is not absorbed by it.
        restore(player, session.originDimension(), session.x(), session.y(), session.z(),
                session.yRot(), session.xRot(), session.hadMayFly(), session.wasFlying(), session.bodyId());

        // Once back, the player answers for what happened to the body.
        if (bodyDamage >= session.bodyHealth()) {
            say(player, "Your body was killed while you were away!", ChatFormatting.DARK_RED);
            player.kill();
        } else if (bodyDamage > 0.0F) {
            say(player, "Your body was attacked, so your gaze ended!", ChatFormatting.RED);
            player.hurt(player.damageSources().generic(), bodyDamage);
        } else {
            say(player, "Your gaze ends.", ChatFormatting.LIGHT_PURPLE);
        }
    }

    /**
     * How much of the body's health it has lost since the gaze began. The body is looked up fresh
     * from its dimension and id; a body that is not loaded reads as undamaged.
     */
    private static float bodyDamage(MinecraftServer server, Session session) {
        // The body is searched for only in the origin dimension; a missing level or an unloaded
        // body reads as undamaged.
        ServerLevel level = server.getLevel(session.originDimension());
        if (level == null) {
            return 0.0F;
        }
        Entity entity = level.getEntity(session.bodyId());
        if (entity instanceof LivingEntity body) {
            if (!body.isAlive()) {
                // A dead body counts as all of its health lost.
                return session.bodyHealth();
            }
            // Clamped at zero, so a body healed above its starting health reads as undamaged
            // rather than as negative damage.
            return Math.max(0.0F, session.bodyHealth() - body.getHealth());
        }
        return 0.0F;
    }

    /**
     * Find and discard the body, if it is still loaded. A body that is already gone or not loaded is
     * left alone.
     */
    private static void discardBody(MinecraftServer server, ResourceKey<Level> dimension, UUID bodyId) {
        if (bodyId == null) {
            return;
        }
        ServerLevel level = server.getLevel(dimension);
        if (level == null) {
            return;
        }
        Entity entity = level.getEntity(bodyId);
        if (entity != null) {
            entity.discard();
        }
    }

    /**
     * Put the player back. Resolves the destination dimension to a live {@link ServerLevel} fresh
     * at call time, falling back to the overworld's world spawn if that dimension no longer exists.
     */
    private static void restore(ServerPlayer player, ResourceKey<Level> dimension, double x, double y, double z,
                                float yRot, float xRot, boolean hadMayFly, boolean wasFlying, UUID bodyId) {
        MinecraftServer server = player.getServer();

        player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
        player.removeEffect(MobEffects.FIRE_RESISTANCE);
        player.removeEffect(MobEffects.WATER_BREATHING);
        player.removeEffect(MobEffects.INVISIBILITY);

        if (server != null) {
            ServerLevel level = server.getLevel(dimension);
            if (level == null) {
                // The origin dimension is gone: fall back to the overworld world spawn.
                level = server.overworld();
                BlockPos spawn = level.getSharedSpawnPos();
                x = spawn.getX() + 0.5D;
                y = spawn.getY();
                z = spawn.getZ() + 0.5D;
            }
            // Loads the destination chunk before the player is teleported back.
            level.getChunk(BlockPos.containing(x, y, z));
            // The body is looked up in the original dimension even when the player falls back to
            // the overworld spawn.
            discardBody(server, dimension, bodyId);
            player.teleportTo(level, x, y, z, yRot, xRot);
        }

        Abilities abilities = player.getAbilities();
        abilities.mayfly = hadMayFly;
        // Flying is restored only if flight was allowed before the gaze.
        abilities.flying = hadMayFly && wasFlying;
        player.onUpdateAbilities();

        // Cleared so that the next login does not restore the player a second time.
        player.getPersistentData().remove(TAG_ORIGIN);
    }

    private static void writeOrigin(ServerPlayer player, Session session) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Dimension", session.originDimension().location().toString());
        tag.putDouble("X", session.x());
        tag.putDouble("Y", session.y());
        tag.putDouble("Z", session.z());
        tag.putFloat("YRot", session.yRot());
        tag.putFloat("XRot", session.xRot());
        tag.putBoolean("MayFly", session.hadMayFly());
        tag.putBoolean("Flying", session.wasFlying());
        tag.putUUID("Body", session.bodyId());
        player.getPersistentData().put(TAG_ORIGIN, tag);
    }

    private static void say(ServerPlayer player, String text, ChatFormatting color) {
        player.displayClientMessage(Component.literal(text).withStyle(color), true);
    }

    // ---------------------------------------------------------------- tick

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Returns early in the common case where nobody is gazing.
        if (SESSIONS.isEmpty() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Session session = SESSIONS.get(player.getUUID());
        if (session == null) {
            return;
        }

        // A body that has been hurt ends the gaze before anything else this tick.
        MinecraftServer server = player.getServer();
        // Body damage is checked before the timeout and the drain, so damage taken on the last
        // tick is still dealt.
        if (server != null) {
            float damage = bodyDamage(server, session);
            if (damage > 0.0F) {
                endWithDamage(player, damage);
                return;
            }
        }

        long time = player.level().getGameTime();
        if (time >= session.endTick()) {
            end(player);
            return;
        }

        // Charging follows game time, not the start of the gaze. After the up-front payment, the
        // next charge comes at the next game time divisible by 20, which can be well under a
        // second later.
        if (time % 20L == 0L) {
            float drain = LotmmiConfig.GAZE_SPIRITUALITY_PER_SECOND.get().floatValue();
            if (BeyonderData.getSpirituality(player) < drain) {
                say(player, "You ran out of spirituality. Your gaze ends.", ChatFormatting.GRAY);
                end(player);
                return;
            }
            BeyonderData.reduceSpirituality(player, drain);
        }

        // A leash, not a wall: drifting too far from the prayer's location pulls the player back to it.
        if (player.level().dimension().equals(session.targetDimension())) {
            double dx = player.getX() - session.targetX();
            double dy = player.getY() - session.targetY();
            double dz = player.getZ() - session.targetZ();
            // Compared squared, so the 48-block leash becomes 2304.
            if ((dx * dx + dy * dy + dz * dz) > LEASH_RADIUS * LEASH_RADIUS && player.level() instanceof ServerLevel level) {
                player.teleportTo(level, session.targetX(), session.targetY(), session.targetZ(),
                        player.getYRot(), player.getXRot());
                say(player, "You can't gaze any farther.", ChatFormatting.GRAY);
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logging out ends the gaze: the player is put back, the body discarded and the stored
            // origin cleared.
            end(player);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // A session still in memory means the player is mid-gaze; only an origin left without a
        // session is restored.
        if (!(event.getEntity() instanceof ServerPlayer player) || isGazing(player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (!data.contains(TAG_ORIGIN)) {
            return;
        }
        // A gaze origin left over from an earlier session: bring the player back to it.
        CompoundTag tag = data.getCompound(TAG_ORIGIN);
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(tag.getString("Dimension")));
        // The body id is optional; restore skips discarding the body when it is null.
        UUID bodyId = tag.hasUUID("Body") ? tag.getUUID("Body") : null;
        restore(player, dimension,
                tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"),
                tag.getFloat("YRot"), tag.getFloat("XRot"),
                tag.getBoolean("MayFly"), tag.getBoolean("Flying"), bodyId);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Respawning ends the gaze without moving the player back. The body is discarded and the
        // stored origin dropped, and the player keeps the respawn position.
        Session session = SESSIONS.remove(player.getUUID());
        if (session != null && player.getServer() != null) {
            discardBody(player.getServer(), session.originDimension(), session.bodyId());
        }
        player.getPersistentData().remove(TAG_ORIGIN);
    }
}
