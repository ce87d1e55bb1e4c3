// Stand-in for LOTMCraft: what a sealed artifact holds (its pathway, sequence, abilities, drawbacks)
package de.jakob.lotm.beyonders.artifacts;

import de.jakob.lotm.beyonders.abilities.core.*;
import java.util.*;

public record SealedArtifactData(String pathway, int sequence, List<Ability> abilities,
                                 List<NegativeEffect> negativeEffects) {
}
