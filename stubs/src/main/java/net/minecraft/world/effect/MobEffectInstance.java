// Stand-in for Minecraft 1.21.1: an effect on an entity, with a duration that ticks down
package net.minecraft.world.effect;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * The three flags are ignored here; vanilla keeps them on the instance.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    /**
     * A weaker but longer offer is simply refused here; vanilla keeps it as a hidden effect that
     * resumes afterwards.
     */
    public boolean update(MobEffectInstance other) {
        boolean longer = !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration);
        if (other.amplifier > amplifier || other.amplifier == amplifier && longer) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    public boolean tick(LivingEntity entity) {
        if (duration == 0) return false;
        MobEffect value = effect.value();
        int ticks = isInfiniteDuration() ? entity.tickCount : duration;
        if (value.shouldApplyEffectTickThisTick(ticks, amplifier) && !value.applyEffectTick(entity, amplifier)) {
            return false;
        }
        if (!isInfiniteDuration()) duration--;
        return duration != 0;
    }
}
