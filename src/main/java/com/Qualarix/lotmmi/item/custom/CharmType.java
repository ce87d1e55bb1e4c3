/*
 * Four charms, each carrying a lookup id, a display name and a description. apply dispatches to a
 * private static handler, which acts on the server level, shows an action-bar message and reports
 * whether anything was affected. The enhance factor scales durations, damage and push strength.
 * Sea Whisper stores two persistent-data keys on hostile sea mobs it pulls off the player.
 * onChangeTarget, registered through the event-bus annotation, reads those keys to cancel
 * retargeting onto that player until the stored game time.
 */
package com.Qualarix.lotmmi.item.custom;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

/**
 * The charms and the server-side effects they apply.
 */
@EventBusSubscriber(modid = "lotmmi")
public enum CharmType {

    /**
     * modelIndex derives from declaration order, so reordering or inserting constants changes the
     * model index of the existing ones.
     */
    SEA_AFFINITY("sea_affinity", "Sea Affinity",
            "Swim faster and breathe underwater for a few minutes."),
    ELECTRIC_SHOCK("electric_shock", "Electric Shock",
            "Shocks the creature you are facing. Stronger if it is wet."),
    GALE("gale", "Gale",
            "Pushes everything in front of you away."),
    SEA_WHISPER("sea_whisper", "Sea Whisper",
            "Nearby sea creatures glow and swim to you. Hostile ones stop attacking.");

    /** On a monster calmed by a Sea Whisper: whom it won't target, and until when (game time). */
    private static final String TAG_CALMED_BY = "lotmmi_calmed_by";
    private static final String TAG_CALM_UNTIL = "lotmmi_calm_until";

    /**
     * byId looks charms up by this key. If two constants shared an id, the first one declared
     * would win.
     */
    private final String id;
    private final String displayName;
    private final String description;

    CharmType(String id, String displayName, String description) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String description() {
        return description;
    }

    /** 1-based model index. */
    public int modelIndex() {
        // For example, SEA_AFFINITY gives 1 and SEA_WHISPER gives 4.
        return ordinal() + 1;
    }

    public static CharmType byId(String id) {
        // A null or unknown id yields null, so callers must handle a missing charm. The lookup
        // scans all four constants in order.
        if (id == null) return null;
        for (CharmType type : values()) {
            if (type.id.equals(id)) return type;
        }
        return null;
    }

    /** Fire this (enhanced) charm for the player. Returns true if it took effect. */
    public boolean apply(ServerLevel level, ServerPlayer player, float enhance) {
        // The switch expression has no default branch, so adding a constant without a matching
        // case fails to compile.
        return switch (this) {
            case SEA_AFFINITY -> applySeaAffinity(level, player, enhance);
            case ELECTRIC_SHOCK -> applyElectricShock(level, player, enhance);
            case GALE -> applyGale(level, player, enhance);
            case SEA_WHISPER -> applySeaWhisper(level, player, enhance);
        };
    }

    private static void say(ServerPlayer player, String text, ChatFormatting color) {
        // The true flag shows the text on the action bar instead of in chat.
        player.displayClientMessage(Component.literal(text).withStyle(color), true);
    }

    private static boolean applySeaAffinity(ServerLevel level, ServerPlayer player, float enhance) {
        // Enhance 1.0 gives 3600 ticks (3 minutes). The floor of 200 ticks applies whenever 3600 *
        // enhance rounds below 200; for example enhance 0.05 gives 180, which is raised to 200.
        int duration = Math.max(200, Math.round(3600f * enhance));
        // Amplifier 0, not ambient, with particles and icon shown; the same duration keeps both
        // effects ending together.
        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, duration, 0, false, true, true));
        player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, duration, 0, false, true, true));

        level.sendParticles(ParticleTypes.BUBBLE, player.getX(), player.getY() + 1, player.getZ(),
                20, 0.4, 0.6, 0.4, 0.02);
        say(player, "You swim faster and can breathe underwater.", ChatFormatting.AQUA);
        return true;
    }

    private static boolean applyElectricShock(ServerLevel level, ServerPlayer player, float enhance) {
        // The search reaches 8 blocks, and a minimum dot of 0.85 limits targets to about 32
        // degrees off the view line.
        LivingEntity target = findTargetInFront(level, player, 8.0, 0.85);
        if (target == null) {
            say(player, "There is nothing to shock.", ChatFormatting.GRAY);
            return false;
        }

        // Enhance 1.0 deals 4 damage, or 6 if the target is in water or rain; enhance 2.0 on a wet
        // target deals 12.
        float damage = 4.0f * enhance;
        if (target.isInWaterOrRain()) {
            damage *= 1.5f;
        }
        target.hurt(level.damageSources().lightningBolt(), damage);
        // Slowness amplifier 1 (level II) for 40 ticks, 2 seconds.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, false, true, true));

        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY(0.5), target.getZ(),
                24, 0.3, 0.5, 0.3, 0.1);
        say(player, "Lightning leaps from the charm.", ChatFormatting.YELLOW);
        return true;
    }

    private static boolean applyGale(ServerLevel level, ServerPlayer player, float enhance) {
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        // The push is flattened so it acts horizontally. When the player looks almost straight up
        // or down, the horizontal length falls under 0.01 (squared under 1e-4), and the full look
        // vector is used instead so normalize never divides by near zero.
        Vec3 direction = (flat.lengthSqr() > 1.0E-4 ? flat.normalize() : look.normalize());
        double range = 10.0;
        // The box reaches 10 blocks along the view and is then grown 3 blocks on every side.
        // Entities in its corners are removed by the distance and cone checks below.
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(3.0);

        double push = 1.4 * enhance;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive())) {
            Vec3 toEntity = entity.position().subtract(player.position());
            double distance = toEntity.length();
            // Distance is measured between feet positions. Entities farther than 10 are skipped,
            // and so are those at almost the same spot, whose direction cannot be normalized.
            if (distance > range || distance < 1.0E-3) continue;
            // A dot below 0.5 means the entity is more than 60 degrees off the view, so only a
            // cone in front is pushed.
            if (toEntity.normalize().dot(look.normalize()) < 0.5) continue;

            // The push adds 1.4 * enhance horizontally and a fixed 0.35 upward on top of the
            // entity's current motion.
            entity.setDeltaMovement(entity.getDeltaMovement()
                    .add(direction.x * push, 0.35, direction.z * push));
            // Setting hurtMarked makes the server send the changed motion to clients.
            entity.hurtMarked = true;
        }

        Vec3 eye = player.getEyePosition();
        // Eight cloud puffs are placed one block apart along the view, starting one block from the
        // eyes.
        for (int i = 1; i <= 8; i++) {
            Vec3 point = eye.add(look.scale(i));
            level.sendParticles(ParticleTypes.CLOUD, point.x, point.y, point.z, 3, 0.3, 0.3, 0.3, 0.05);
        }
        say(player, "You unleash a gale.", ChatFormatting.WHITE);
        return true;
    }

    private static boolean applySeaWhisper(ServerLevel level, ServerPlayer player, float enhance) {
        AABB box = player.getBoundingBox().inflate(24.0);
        // Enhance 1.0 glows for 400 ticks. The floor is 100 ticks, and the calm below lasts the
        // same span.
        int glowDuration = Math.max(100, Math.round(400f * enhance));
        int count = 0;

        for (Mob mob : level.getEntitiesOfClass(Mob.class, box, CharmType::isSeaCreature)) {
            count++;
            mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, glowDuration, 0, false, false, false));
            // A hostile mob is only released if its current target is this player; hostile mobs
            // chasing someone else keep their target and just glow. Non-hostile sea creatures
            // pathfind toward the player at speed 1.0.
            if (mob instanceof Enemy) {
                if (mob.getTarget() == player) {
                    mob.setTarget(null);
                    // It stays calm for as long as it glows.
                    mob.getPersistentData().putUUID(TAG_CALMED_BY, player.getUUID());
                    mob.getPersistentData().putLong(TAG_CALM_UNTIL, level.getGameTime() + glowDuration);
                }
            } else {
                mob.getNavigation().moveTo(player, 1.0);
            }
        }

        // Every matched creature counts, whether it was calmed, moved or only made to glow.
        if (count == 0) {
            say(player, "No sea creatures nearby.", ChatFormatting.GRAY);
            return false;
        }
        say(player, "The sea creatures answer your call.", ChatFormatting.AQUA);
        return true;
    }

    /** A calmed monster does not take the player who calmed it as its target again until the calm ends. */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // The event is cancelled only when the new target is the stored player and the game time
        // is still before the stored end. Clearing a target (null) always goes through. The keys
        // are never removed; once the time passes, the comparison simply fails.
        CompoundTag data = event.getEntity().getPersistentData();
        LivingEntity target = event.getNewAboutToBeSetTarget();
        if (target != null && data.hasUUID(TAG_CALMED_BY) && data.getUUID(TAG_CALMED_BY).equals(target.getUUID())
                && event.getEntity().level().getGameTime() < data.getLong(TAG_CALM_UNTIL)) {
            event.setCanceled(true);
        }
    }

    private static boolean isSeaCreature(Mob mob) {
        var category = mob.getType().getCategory();
        // Guardians (including subclasses) and drowned are matched by class, since their spawn
        // category is not one of the water ones.
        return category == MobCategory.WATER_CREATURE
                || category == MobCategory.WATER_AMBIENT
                || category == MobCategory.UNDERGROUND_WATER_CREATURE
                || category == MobCategory.AXOLOTLS
                || mob instanceof Guardian
                || mob instanceof Drowned;
    }

    /** The living entity closest to the player's view, or null. */
    private static LivingEntity findTargetInFront(ServerLevel level, ServerPlayer player,
                                                  double range, double minDot) {
        // Among living entities inside the cone, the one whose box centre is nearest the eyes is
        // returned, not the one closest to the view line.
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(2.0);

        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive())) {
            Vec3 toEntity = entity.getBoundingBox().getCenter().subtract(eye);
            double distance = toEntity.length();
            if (distance > range || distance < 1.0E-3) continue;
            if (toEntity.normalize().dot(look) < minDot) continue;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entity;
            }
        }
        return best;
    }
}
