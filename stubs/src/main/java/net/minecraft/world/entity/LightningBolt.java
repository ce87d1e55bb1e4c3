// Stand-in for Minecraft 1.21.1: a lightning strike; unless visual only it hurts living entities within 3 blocks
package net.minecraft.world.entity;

import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    @Override
    public void tick() {
        super.tick();
        // Hits once with plain damage; vanilla's thunderHit also sets victims alight and converts
        // some mobs.
        if (!visualOnly && !level().isClientSide) {
            AABB area = new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 6 + 3, getZ() + 3);
            for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, area, Entity::isAlive)) {
                entity.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        discard();
    }
}
