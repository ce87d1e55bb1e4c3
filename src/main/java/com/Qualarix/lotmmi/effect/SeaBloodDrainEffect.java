/*
 * Mob effect whose periodic tick deals capped magic damage.
 */
package com.Qualarix.lotmmi.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

// Drains 1 magic damage every 40 ticks, like Poison never below 1 health.
public class SeaBloodDrainEffect extends MobEffect {
    private static final int INTERVAL_TICKS = 40;

    public SeaBloodDrainEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Duration counts down, so with a 40-tick interval this fires at 200, 160, 120 and so on.
        return duration % INTERVAL_TICKS == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // At 1.5 health the damage is 0.5, leaving 1. At 1 health or less it is zero or negative,
        // and the hurt call is skipped.
        float damage = Math.min(1.0F, entity.getHealth() - 1.0F);
        if (damage > 0.0F) {
            entity.hurt(entity.damageSources().magic(), damage);
        }
        return true;
    }
}
