// Stand-in for Minecraft 1.21.1: target the nearest entity of a class within follow range
package net.minecraft.world.entity.ai.goal.target;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.player.*;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    private double range() {
        return mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
    }

    private boolean valid(LivingEntity e) {
        return e != mob && e.isAlive() && mob.distanceTo(e) <= range()
                && !(e instanceof Player p && p.getAbilities().invulnerable)
                && (!mustSee || mob.hasLineOfSight(e));
    }

    @Override
    public boolean canUse() {
        if (mob.getTarget() != null) return false;
        // Searches on every call; Minecraft by default searches only on a random one-in-ten chance
        // per check.
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range(), 4.0, range()), this::valid)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.isAlive() && mob.distanceTo(target) <= range();
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
