/*
 * Spawns particles and plays sounds around a player, a point or a dropped item entity. The only
 * world change is that scepterCast adds a visual-only lightning bolt entity. The aura methods take
 * a tick value and emit their rings and sounds only when it is a multiple of 20, 120 or 160, so
 * those effects are spread out over repeated calls; the cast and teleport methods emit a single
 * burst per call. Every method needs a ServerLevel, so all of them run on the server side.
 */
package com.Qualarix.lotmmi.item.custom;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Particle and sound feedback for the two artifacts, the scepter and the staff.
 */
public class ArtifactEffects {

    /**
     * One Random shared by all methods supplies the jitter offsets; it is separate from the
     * level's own random source.
     */
    private static final Random RANDOM = new Random();

    // ==================== SCEPTER (water/lightning) ====================

    public static void scepterAura(ServerLevel level, ServerPlayer player, long tick) {
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Drifting water sheet + crackling sparks around the holder
        for (int i = 0; i < 2; i++) {
            // Each drop is placed within ±1.2 blocks horizontally, since (nextDouble() - 0.5) *
            // 2.4 lies in [-1.2, 1.2). It starts 2.6 above the feet so it falls past the holder; a
            // count of 1 with zero spread and speed puts it exactly on that point.
            level.sendParticles(ParticleTypes.FALLING_WATER,
                    x + (RANDOM.nextDouble() - 0.5) * 2.4,
                    y + 2.6,
                    z + (RANDOM.nextDouble() - 0.5) * 2.4, 1, 0, 0, 0, 0);
        }
        // One spark lands within ±0.8 horizontally and 0.6 to 2.2 above the feet, with a small 0.1
        // spread and speed 0.4.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                x + (RANDOM.nextDouble() - 0.5) * 1.6,
                y + 0.6 + RANDOM.nextDouble() * 1.6,
                z + (RANDOM.nextDouble() - 0.5) * 1.6, 1, 0.1, 0.1, 0.1, 0.4);

        // Faint ripple ring at the feet, ~1 time/sec
        if (tick % 20 == 0) {
            // There are 16 evenly spaced points with an angle step of π/8 on a radius of 1.6; for
            // example i = 4 gives angle π/2, the point (x, z + 1.6).
            for (int i = 0; i < 16; i++) {
                double angle = 2 * Math.PI * i / 16;
                level.sendParticles(ParticleTypes.SPLASH,
                        x + Math.cos(angle) * 1.6, y + 0.1, z + Math.sin(angle) * 1.6,
                        1, 0, 0, 0, 0);
            }
        }

        // This fires only on exact multiples of 120, about every 6 seconds at 20 ticks per second.
        // Tick 0 also fires.
        if (tick % 120 == 0) {
            level.playSound(null, player.blockPosition(), SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT,
                    SoundSource.PLAYERS, 0.5f, 0.6f);
        }
    }

    public static void scepterCast(ServerLevel level, ServerPlayer player) {
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Expanding pressure ring along the ground
        for (int r = 0; r < 3; r++) {
            // The radii are 1.5, 2.7 and 3.9, at heights +0.2, +0.6 and +1.0. With 28 points and 2
            // particles per point, each ring has 56 splashes, 168 in all.
            double radius = 1.5 + r * 1.2;
            for (int i = 0; i < 28; i++) {
                double angle = 2 * Math.PI * i / 28;
                level.sendParticles(ParticleTypes.SPLASH,
                        x + Math.cos(angle) * radius, y + 0.2 + r * 0.4, z + Math.sin(angle) * radius,
                        2, 0, 0.1, 0, 0.1);
            }
        }
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y + 1.2, z, 60, 1.0, 1.0, 1.0, 0.6);
        level.sendParticles(ParticleTypes.FLASH, x, y + 1.5, z, 1, 0, 0, 0, 0);

        // Storm bolt visual in front of the player (no damage/fire)
        Vec3 look = player.getLookAngle();
        // create can return null, so the bolt is added only when one was built.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            // Only the horizontal parts of the look vector are scaled by 10, without
            // renormalizing, so a steep view brings the bolt closer. Looking straight down gives x
            // and z near 0, which puts the bolt on the player. The height stays at the player's
            // feet.
            bolt.moveTo(x + look.x * 10.0, y, z + look.z * 10.0);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }

        // A null player argument sends the sound to every nearby listener, the holder included.
        level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 0.7f, 1.5f);
        level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_SPLASH,
                SoundSource.PLAYERS, 1.0f, 0.6f);
    }

    // ==================== STAFF (space/time) ====================

    public static void staffAura(ServerLevel level, ServerPlayer player, int risk, boolean sealed, long tick) {
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Drifting end rod + enchant glyphs around the holder
        level.sendParticles(ParticleTypes.END_ROD,
                x + (RANDOM.nextDouble() - 0.5) * 2.0,
                y + 0.3 + RANDOM.nextDouble() * 2.0,
                z + (RANDOM.nextDouble() - 0.5) * 2.0,
                1, 0, 0.02, 0, 0.01);
        // The enchant glyphs are centred at head height with a spread of 0.7/0.6/0.7.
        level.sendParticles(ParticleTypes.ENCHANT, x, y + 1.6, z, 2, 0.7, 0.6, 0.7, 0.4);

        // Souls leak unless sealed; more with higher risk
        if (!sealed && risk >= 0) {
            // The count grows with risk: risk 0 leaks 1 soul and risk 3 leaks 4. A negative risk
            // skips the leak entirely because of the risk >= 0 check.
            level.sendParticles(ParticleTypes.SOUL,
                    x + (RANDOM.nextDouble() - 0.5) * 1.6,
                    y + 0.4 + RANDOM.nextDouble() * 1.8,
                    z + (RANDOM.nextDouble() - 0.5) * 1.6,
                    1 + risk, 0.2, 0.2, 0.2, 0.01);
        }

        // Occasional chime
        if (tick % 160 == 0) {
            // This plays only when tick is a multiple of 160, about every 8 seconds.
            level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.PLAYERS, 0.4f, 1.6f);
        }
    }

    public static void staffCast(ServerLevel level, ServerPlayer player) {
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();

        // Stacked rune rings, wider and higher each step
        for (int r = 0; r < 3; r++) {
            for (int i = 0; i < 24; i++) {
                double angle = 2 * Math.PI * i / 24;
                // The radii are 1.2, 2.2 and 3.2, at heights +0.5, +1.1 and +1.7, giving 72 end
                // rods.
                double radius = 1.2 + r * 1.0;
                level.sendParticles(ParticleTypes.END_ROD,
                        x + Math.cos(angle) * radius, y + 0.5 + r * 0.6, z + Math.sin(angle) * radius,
                        1, 0, 0.05, 0, 0.03);
            }
        }
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y + 1.0, z, 40, 0.6, 0.8, 0.6, 0.2);

        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 1.0f, 1.5f);
        level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.5f, 1.6f);
    }

    /**
     * The same portal and end-rod burst marks both departure and arrival. Arrival adds a flash and
     * raises the pitch from 0.8 to 1.2.
     */
    public static void staffTeleport(ServerLevel level, double x, double y, double z, boolean arrival) {
        level.sendParticles(ParticleTypes.PORTAL, x, y + 1.0, z, 60, 0.4, 0.9, 0.4, 0.5);
        level.sendParticles(ParticleTypes.END_ROD, x, y + 1.0, z, 25, 0.5, 0.9, 0.5, 0.1);
        if (arrival) {
            level.sendParticles(ParticleTypes.FLASH, x, y + 1.0, z, 1, 0, 0, 0, 0);
        }
        // BlockPos.containing floors the coordinates to the block holding the point.
        level.playSound(null, BlockPos.containing(x, y, z), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 0.8f, arrival ? 1.2f : 0.8f);
    }

    // ==================== DROPPED ====================

    /** Lighter continuous marks for items sitting on the ground. */
    public static void droppedGlow(ServerLevel level, ItemEntity item, boolean staff) {
        double x = item.getX();
        // All marks are raised 0.3 above the item entity's position.
        double y = item.getY() + 0.3;
        double z = item.getZ();
        // The flag picks the staff's glyph marks; otherwise the scepter's water and spark marks
        // are used.
        if (staff) {
            level.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0.2, 0.3, 0.2, 0.03);
            level.sendParticles(ParticleTypes.ENCHANT, x, y + 0.5, z, 2, 0.4, 0.4, 0.4, 0.3);
        } else {
            // Drops fall from 1.7 above the item, within ±0.5 horizontally.
            level.sendParticles(ParticleTypes.FALLING_WATER,
                    x + (RANDOM.nextDouble() - 0.5), y + 1.4, z + (RANDOM.nextDouble() - 0.5),
                    1, 0, 0, 0, 0);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 1, 0.3, 0.3, 0.3, 0.3);
        }
    }
}
