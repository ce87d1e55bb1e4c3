/*
 * Tracks, per player, which non-player living entity they keep in view, and writes a memory of it
 * into the given Staff stack once the stare lasts long enough. Each tick call first picks the
 * nearest entity inside a narrow cone in front of the eyes, then updates a shared per-player stare
 * counter, then reads the Staff's recorded watches to decide whether to add or deepen one. The
 * counter lives in a static map keyed by player UUID, so it is shared by every Staff and resets
 * whenever the player looks away or switches target.
 */
package com.Qualarix.lotmmi.item.custom;

import de.jakob.lotm.util.BeyonderData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Records in the Staff the likeness of non-player living entities its wielder
 * keeps looking at; the recorded memory deepens the longer the stare lasts.
 */
public class StaffWatchUtil {

    /**
     * One player's current stare: the target's UUID and how many consecutive tick calls it has
     * been held.
     */
    private record Stare(UUID target, int seconds) {}
    /**
     * Keyed by the watching player's UUID; entries are removed only when a call finds no target.
     */
    private static final Map<UUID, Stare> STARES = new HashMap<>();

    private static final double RANGE = 24.0;
    /**
     * Compared against the dot product of two unit vectors, so this is the cosine of the largest
     * allowed angle off the look direction.
     */
    private static final double MIN_DOT = 0.985; // roughly 10 degrees off the crosshair

    /**
     * Each call counts as one second of staring, so this is expected to run about once per second
     * while the Staff is held.
     */
    public static void tick(ServerLevel level, ServerPlayer player, ItemStack staff) {
        LivingEntity target = findLookedAt(level, player);
        if (target == null) {
            // Looking at nothing ends the stare, so the next target starts counting from one
            // again.
            STARES.remove(player.getUUID());
            return;
        }

        Stare stare = STARES.get(player.getUUID());
        // Continues the count only if the target is the same entity as last call; a different
        // target restarts at 1.
        int seconds = stare != null && stare.target().equals(target.getUUID())
                ? stare.seconds() + 1 : 1;
        STARES.put(player.getUUID(), new Stare(target.getUUID(), seconds));

        // Nothing is recorded before 200 ticks of staring; the watched time
        // is capped at 1200 ticks.
        long watched = Math.min(1200L, (long) seconds * 20L);
        // Example: the tenth straight call gives 10 * 20 = 200 ticks, the first value that
        // records; from the sixtieth call on, watched stays at 1200.
        if (watched < 200) {
            return;
        }

        List<StaffMemoryUtil.EntityWatch> watches = StaffMemoryUtil.getEntityWatches(staff);
        StaffMemoryUtil.EntityWatch existing = null;
        for (StaffMemoryUtil.EntityWatch entry : watches) {
            if (entry.sourceUUID().equals(target.getUUID())) {
                existing = entry;
                break;
            }
        }
        // At most 30 targets are kept; once full, only already recorded
        // targets can be deepened.
        if (existing == null && watches.size() >= 30) {
            return;
        }
        // Example: a stored 600-tick memory is rewritten only once watched reaches 620, so later
        // calls raise it in 20-tick steps until 1200.
        if (existing != null && existing.watchedTicks() >= watched) {
            return; // Deepen only, never overwrite a longer memory.
        }

        // Non-Beyonders are stored with pathway "none" and sequence 9.
        boolean beyonder = BeyonderData.isBeyonder(target);
        String pathway = beyonder ? BeyonderData.getPathway(target) : "none";
        int sequence = beyonder ? BeyonderData.getSequence(target) : 9;

        CompoundTag nbt = new CompoundTag();
        // Saves the target's full entity data without its type id; the type goes in separately as
        // its registry key.
        target.saveWithoutId(nbt);

        StaffMemoryUtil.putWatch(staff, new StaffMemoryUtil.EntityWatch(
                target.getUUID(), String.valueOf(EntityType.getKey(target.getType())), nbt, target.getName().getString(),
                pathway, sequence, watched));

        // The message is shown only the first time a target is recorded, not on each deepening.
        if (existing == null) {
            player.displayClientMessage(Component.literal("The Staff records the likeness of "
                    + target.getName().getString() + ".").withStyle(ChatFormatting.AQUA), true);
        }
    }

    private static LivingEntity findLookedAt(ServerLevel level, ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        // A coarse search box covering the whole 24-block reach plus 2 blocks of slack; the exact
        // range and angle tests below narrow it.
        AABB box = player.getBoundingBox().expandTowards(look.scale(RANGE)).inflate(2.0);

        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive() && !(e instanceof Player))) {
            Vec3 to = entity.getBoundingBox().getCenter().subtract(eye);
            double distance = to.length();
            // Skips entities past the true eye-to-center distance and those at the eye itself,
            // whose direction vector could not be normalised.
            if (distance > RANGE || distance < 0.001) {
                continue;
            }
            if (to.normalize().dot(look) < MIN_DOT) {
                continue;
            }
            if (!player.hasLineOfSight(entity)) {
                continue;
            }
            // Of all entities that pass, the closest to the eye wins.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = entity;
            }
        }
        return best;
    }
}
