// Stand-in for LOTMCraft: what a sealed artifact holds (its pathway, sequence, abilities, drawbacks)
package de.jakob.lotm.beyonders.artifacts;

import de.jakob.lotm.beyonders.abilities.core.Ability;
import java.util.List;

public record SealedArtifactData(String pathway, int sequence, List<Ability> abilities,
                                 List<NegativeEffect> negativeEffects) {
}
