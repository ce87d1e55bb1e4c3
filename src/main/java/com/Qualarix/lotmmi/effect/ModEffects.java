/*
 * Creates the mod's three mob effects through a deferred register under the "lotmmi" namespace.
 * Each holder resolves to its effect only once the register has been attached to the mod bus.
 * Colours are RGB hex values.
 */
package com.Qualarix.lotmmi.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
        DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "lotmmi");

    public static final Holder<MobEffect> PANIC =
        MOB_EFFECTS.register("panic", () -> new PanicEffect(MobEffectCategory.HARMFUL, 0xb03030));

    public static final Holder<MobEffect> SEA_BLOOD_DRAIN =
        MOB_EFFECTS.register("sea_blood_drain", () -> new SeaBloodDrainEffect(MobEffectCategory.HARMFUL, 0x2a5c8a));

    public static final Holder<MobEffect> CURSED =
        MOB_EFFECTS.register("cursed", () -> new CursedEffect(MobEffectCategory.HARMFUL, 0x5a1020));

    /**
     * Must be called with the mod event bus during mod construction. Without it the entries are
     * never created and the holders stay unbound.
     */
    public static void register(IEventBus bus) {
        MOB_EFFECTS.register(bus);
    }
}
