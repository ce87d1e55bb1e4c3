// Stand-in for LOTMCraft: its mob effects used by the add-on
package de.jakob.lotm.effect;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.effect.*;
import net.neoforged.neoforge.registries.*;

public class ModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "lotmcraft");

    public static final Holder<MobEffect> ASLEEP =
            MOB_EFFECTS.register("asleep", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x404080) {});
    public static final Holder<MobEffect> MENTAL_PLAGUE =
            MOB_EFFECTS.register("mental_plague", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x602060) {});
    public static final Holder<MobEffect> MUTATED =
            MOB_EFFECTS.register("mutated", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x30a030) {});
}
