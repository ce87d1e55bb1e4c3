/*
 * A mob effect with no behaviour of its own; category and colour pass straight to MobEffect.
 */
package com.Qualarix.lotmmi.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class PanicEffect extends MobEffect {
    public PanicEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
