// Stand-in for Minecraft 1.21.1: now and then, with no target, walk to a random spot within 10 blocks
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.*;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
    }

    @Override
    public boolean canUse() {
        return mob.getTarget() == null && mob.getRandom().nextInt(interval) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return mob.getTarget() == null && !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        // Any spot in a 21-by-21 square at the mob's height, unchecked; Minecraft searches for a
        // reachable position instead.
        double x = mob.getX() + mob.getRandom().nextInt(21) - 10;
        double z = mob.getZ() + mob.getRandom().nextInt(21) - 10;
        mob.getNavigation().moveTo(x, mob.getY(), z, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
