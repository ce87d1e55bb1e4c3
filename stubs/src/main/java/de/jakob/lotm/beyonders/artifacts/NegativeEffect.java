// Stand-in for LOTMCraft: a drawback of a sealed artifact
package de.jakob.lotm.beyonders.artifacts;

import net.minecraft.core.*;
import net.minecraft.world.effect.*;

public record NegativeEffect(NegativeEffectType type, int strength, Holder<MobEffect> effect, int interval) {
    public enum NegativeEffectType { CURSED }
}
