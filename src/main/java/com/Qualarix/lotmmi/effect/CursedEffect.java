/*
 * A mob effect with no behaviour of its own; category and colour pass straight to MobEffect.
 */
package com.Qualarix.lotmmi.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CursedEffect extends MobEffect {
    public CursedEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
