package com.Qualarix.lotmmi.entity;

import com.Qualarix.lotmmi.config.LotmmiConfig;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

// Qilangos, a hostile figure of the seas. Fights in plain melee and spawns
// naturally in Overworld oceans, as rarely as the spawn rate config says.
public class QilangosEntity extends Monster {

    /** Regions are 32x32 chunks, an ocean monument's spacing. */
    private static final int REGION_CHUNKS = 32;
    /**
     * Added to every region seed. Changing it reshuffles which regions hold Qilangos in every
     * existing world.
     */
    private static final long REGION_SALT = 14357621L;

    public QilangosEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Put into the entity type by QilangosEvents.onAttributes; changes here need nothing else.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    /**
     * Lower numbers run first: floating outranks fighting, and revenge outranks hunting the
     * nearest player.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, false));
        this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Natural spawn rule. With rate = QILANGOS_SPAWN_RATE, a region may hold Qilangos with
     * chance min(1, rate/4), fixed by the region's coordinates and the world seed; in such a
     * region each check passes with chance min(1, rate/100). A rate of 0 never spawns.
     */
    public static boolean checkQilangosSpawnRules(EntityType<QilangosEntity> type, ServerLevelAccessor level,
                                                  MobSpawnType reason, BlockPos pos, RandomSource random) {
        double rate = LotmmiConfig.QILANGOS_SPAWN_RATE.get();
        if (rate <= 0.0D) return false;
        // Block to chunk (>> 4), then chunk to region. floorDiv keeps negatives in the right
        // region: x = -2041 is chunk -128, region -4, where plain division would round toward
        // zero.
        long regionX = Math.floorDiv(pos.getX() >> 4, REGION_CHUNKS);
        long regionZ = Math.floorDiv(pos.getZ() >> 4, REGION_CHUNKS);
        // Same region and world seed give the same seed on every check and restart. Overflow only
        // wraps, which still gives a fixed seed.
        long regionSeed = level.getLevel().getSeed()
                + regionX * 341873128712L + regionZ * 132897987541L + REGION_SALT;
        // A fresh Random per call keeps the region's result independent of call order. At rate 1
        // the bar is 0.25, so a quarter of regions are open; from rate 4 up every region is.
        if (new Random(regionSeed).nextDouble() >= Math.min(1.0D, rate / 4.0D)) return false;
        // The per-check roll uses the spawner's random. Rate 4 gives 0.04 per check; rate 100 or
        // more passes every check in an open region.
        return random.nextDouble() < Math.min(1.0D, rate / 100.0D);
    }
}
