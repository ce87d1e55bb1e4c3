// Stand-in for Minecraft 1.21.1: a status effect; ticks its holder when it asks to
package net.minecraft.world.effect;

import net.minecraft.world.entity.*;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {
    }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }
}
