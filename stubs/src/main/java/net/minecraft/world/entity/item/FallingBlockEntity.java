// Stand-in for Minecraft 1.21.1: a falling block; lands on solid ground, may hurt whoever it lands on
package net.minecraft.world.entity.item;

import net.minecraft.core.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public boolean dropItem = true;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;
    public int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.FALLING_BLOCK, level);
        entity.blockState = state;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Always leaves air; Minecraft leaves the block's fluid, so a waterlogged block leaves
        // water behind.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public void setHurtsEntities(float fallDamagePerDistance, int fallDamageMax) {
        this.hurtEntities = true;
        this.fallDamagePerDistance = fallDamagePerDistance;
        this.fallDamageMax = fallDamageMax;
    }

    @Override
    public void tick() {
        super.tick();
        time++;
        double dy = (getDeltaMovement().y - 0.04) * 0.98;
        setDeltaMovement(0, dy, 0);
        double newY = getY() + dy;
        fallDistance -= (float) dy;
        BlockPos below = BlockPos.containing(getX(), newY, getZ());
        if (level().getBlockState(below).isSolid() || newY < level().getMinBuildHeight()) {
            land(below.above());
        } else {
            setPos(getX(), newY, getZ());
            if (time > 600) discard();
        }
    }

    private void land(BlockPos pos) {
        setPos(getX(), pos.getY(), getZ());
        if (hurtEntities) {
            int distance = Mth.ceil(fallDistance - 1.0F);
            if (distance > 0) {
                float damage = Math.min(Mth.floor(distance * fallDamagePerDistance), fallDamageMax);
                boolean anvil = blockState.is(Blocks.ANVIL);
                for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(), Entity::isAlive)) {
                    entity.hurt(anvil ? damageSources().anvil(this) : damageSources().fallingBlock(this), damage);
                }
            }
        }
        // dropItem is never read: a taken spot just loses the block, where Minecraft drops it as
        // an item when dropItem is set.
        if (level().getBlockState(pos).isAir()) level().setBlock(pos, blockState, 3);
        discard();
    }
}
