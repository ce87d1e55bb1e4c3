// Stand-in for Minecraft 1.21.1: keep afloat in water (no swimming physics here, so it never runs)
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.*;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
