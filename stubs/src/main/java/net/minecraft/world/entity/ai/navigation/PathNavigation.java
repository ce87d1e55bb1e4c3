// Stand-in for Minecraft 1.21.1: a mob's navigation; walks it straight toward a spot or an entity
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.phys.*;

public class PathNavigation {
    protected final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speedModifier;
        // Always reports success; Minecraft returns false when it finds no path.
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.targetEntity = null;
        this.targetPos = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        return true;
    }

    public boolean isDone() { return targetEntity == null && targetPos == null; }

    public void stop() {
        targetEntity = null;
        targetPos = null;
    }

    public void tick() {
        if (isDone()) return;
        if (targetEntity != null && (!targetEntity.isAlive() || targetEntity.level() != mob.level())) {
            stop();
            return;
        }
        Vec3 goal = targetEntity != null ? targetEntity.position() : targetPos;
        double reach = targetEntity != null ? (mob.getBbWidth() + targetEntity.getBbWidth()) / 2.0 + 0.5 : 0.5;
        Vec3 to = goal.subtract(mob.position());
        double distance = to.length();
        if (distance <= reach) {
            stop();
            return;
        }
        double speed = speedModifier * (mob.getAttributes().hasAttribute(Attributes.MOVEMENT_SPEED)
                ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : 0.25);
        // Steps straight at the goal through any blocks and without gravity, where Minecraft
        // follows a computed path.
        Vec3 step = to.scale(Math.min(speed, distance - reach) / distance);
        float yaw = (float) (Math.atan2(to.z, to.x) * (180.0 / Math.PI)) - 90.0F;
        mob.moveTo(mob.getX() + step.x, mob.getY() + step.y, mob.getZ() + step.z, yaw, mob.getXRot());
    }
}
