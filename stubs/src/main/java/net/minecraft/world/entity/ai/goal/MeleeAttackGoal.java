// Stand-in for Minecraft 1.21.1: walk to the target and hit it once a second when in reach
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.*;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    /**
     * followingTargetEvenIfNotSeen is ignored; Minecraft uses it to decide whether to keep chasing
     * a target it cannot see.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speedModifier);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (mob.getBoundingBox().inflate(0.83, 0.0, 0.83).intersects(target.getBoundingBox())) {
            if (ticksUntilNextAttack <= 0) {
                ticksUntilNextAttack = 20;
                mob.doHurtTarget(target);
            }
        } else {
            mob.getNavigation().moveTo(target, speedModifier);
        }
    }
}
