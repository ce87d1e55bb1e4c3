package com.Qualarix.lotmmi.item.custom;

import de.jakob.lotm.effect.ModEffects;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Helpers for the dropped Staff: checking whether it is sealed in Sefirah
 * Castle, moving it away, and the random effects it causes around itself.
 */
public class StaffSealUtil {

    private static final Random RANDOM = new Random();
    private static final ResourceLocation SEFIRAH_CASTLE =
            ResourceLocation.fromNamespaceAndPath("lotmcraft", "sefirah_castle");

    /**
     * True when the level is Sefirah Castle, where the Staff lies still.
     */
    public static boolean isSealed(Level level) {
        return level.dimension().location().equals(SEFIRAH_CASTLE);
    }

    /**
     * Moves the Staff item to the surface 300 to 1200 blocks away in a random
     * direction within the same world. Returns false in dimensions with a
     * ceiling, where it stays put.
     */
    public static boolean slipAway(ServerLevel level, ItemEntity staff) {
        // In a dimension with a ceiling, the MOTION_BLOCKING height would be the roof, not a
        // reachable surface.
        if (level.dimensionType().hasCeiling()) {
            return false;
        }
        BlockPos from = staff.blockPosition();
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // Ranges from 300 up to just under 1200; a draw of 0.5 gives 750 blocks.
        double distance = 300 + RANDOM.nextDouble() * 900;
        // Math.floor before the cast makes negative coordinates round down, so -3.2 becomes -4,
        // not -3.
        int x = (int) Math.floor(staff.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(staff.getZ() + Math.sin(angle) * distance);
        // Forces the target chunk to load so the heightmap below reflects real terrain; in an
        // unloaded chunk it would not.
        level.getChunk(x >> 4, z >> 4);
        // Plus one places the item on top of the highest motion-blocking block, not inside it.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) + 1;
        // The particles and sound use the old position, so they must run before moveTo.
        level.sendParticles(ParticleTypes.PORTAL, staff.getX(), staff.getY() + 0.3, staff.getZ(), 40, 0.3, 0.4, 0.3, 0.4);
        level.playSound(null, from, SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.0f, 0.6f);
        staff.moveTo(x + 0.5, y, z + 0.5);
        // Clears leftover velocity so the item stays where it lands.
        staff.setDeltaMovement(0, 0, 0);
        // Keeps the moved item from despawning by age far from any player.
        staff.setUnlimitedLifetime();
        return true;
    }

    /** A single random moment of interference around a dropped Staff. */
    public static void ambient(ServerLevel level, ItemEntity staff) {
        AABB area = staff.getBoundingBox().inflate(8);
        BlockPos pos = staff.blockPosition();
        // Draws 0 to 5; only 5 reaches default, so each effect has a one-in-six chance.
        switch (RANDOM.nextInt(6)) {
            case 0 -> {
                // An Enderman stare sound with soul particles.
                level.playSound(null, pos, SoundEvents.ENDERMAN_STARE, SoundSource.NEUTRAL, 0.6f, 0.5f);
                level.sendParticles(ParticleTypes.SOUL, staff.getX(), staff.getY() + 0.5, staff.getZ(),
                        12, 0.4, 0.5, 0.4, 0.02);
            }
            case 1 -> {
                // Brief levitation for every living entity nearby.
                for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {
                    // 60 ticks is three seconds; particles and icon are shown.
                    entity.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 60, 0, false, true, true));
                }
                level.sendParticles(ParticleTypes.END_ROD, staff.getX(), staff.getY() + 0.5, staff.getZ(),
                        20, 1.0, 0.5, 1.0, 0.05);
            }
            case 2 -> {
                // Nearby non-player entities are mutated for a while.
                for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area,
                        e -> !(e instanceof Player))) {
                    entity.addEffect(new MobEffectInstance(ModEffects.MUTATED, 200, 0, false, true, true));
                }
            }
            case 3 -> {
                // Brief darkness for nearby players.
                for (Player player : level.getEntitiesOfClass(Player.class, area)) {
                    // Effect particles are hidden, but the icon is shown.
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false, true));
                }
            }
            case 4 -> {
                // A visual-only lightning strike close by, dealing no damage.
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                // create can return null; in that case nothing spawns.
                if (bolt != null) {
                    // The offset is -4 to +4 blocks on each horizontal axis.
                    bolt.moveTo(staff.getX() + RANDOM.nextInt(9) - 4,
                            staff.getY(),
                            staff.getZ() + RANDOM.nextInt(9) - 4);
                    bolt.setVisualOnly(true);
                    level.addFreshEntity(bolt);
                }
            }
            default -> {
                // Nearby loose items are pushed upward.
                List<ItemEntity> nearby = level.getEntitiesOfClass(ItemEntity.class, area);
                for (ItemEntity other : nearby) {
                    other.setDeltaMovement(other.getDeltaMovement().add(0, 0.4, 0));
                }
            }
        }
    }
}
