// Stand-in for Minecraft 1.21.1: turn to face the nearest entity of a class within a distance
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
    }

    @Override
    public boolean canUse() {
        // Starts whenever someone is in range; Minecraft's goal starts only on a small random
        // chance, 0.02 by default.
        lookAt = mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance),
                e -> e != mob && e.isAlive() && mob.distanceTo(e) <= lookDistance)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return lookAt != null;
    }

    @Override
    public void tick() {
        double dx = lookAt.getX() - mob.getX(), dz = lookAt.getZ() - mob.getZ();
        mob.setYRot((float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
    }
}
