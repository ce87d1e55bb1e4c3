package com.Qualarix.lotmmi.item.custom;

import com.Qualarix.lotmmi.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/**
 * The Panic the staff builds up in its wielder. The level is the effect's
 * amplifier: -1 without Panic, 0 to 4 with it.
 */
public class PanicUtil {

    private static final int MAX_AMPLIFIER = 4;
    private static final int DURATION_TICKS = 1200; // 60 seconds

    public static int getAmplifier(Player player) {
        MobEffectInstance panic = player.getEffect(ModEffects.PANIC);
        return panic == null ? -1 : panic.getAmplifier();
    }

    // Scales a chance by panic: x1 without Panic, x2 at level 0, up to x6 at level 4.
    public static double scale(double chance, Player player) {
        return chance * (2 + getAmplifier(player));
    }

    public static void calm(Player player) {
        player.removeEffect(ModEffects.PANIC);
    }

    // One level more (at most 4), lasting 60 seconds from now.
    public static void raise(Player player) {
        int amplifier = Math.min(MAX_AMPLIFIER, getAmplifier(player) + 1);
        player.addEffect(new MobEffectInstance(ModEffects.PANIC, DURATION_TICKS, amplifier, false, true, true));
    }
}
