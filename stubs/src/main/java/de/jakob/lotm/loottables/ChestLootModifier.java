// Stand-in for LOTMCraft: the sequence a chest's Beyonder loot is rolled at
package de.jakob.lotm.loottables;

import java.util.*;

public class ChestLootModifier {
    private static final Random RANDOM = new Random();

    public static int getWeightedHighSequence() {
        int roll = RANDOM.nextInt(285); // 1² + 2² + ... + 9²
        for (int sequence = 1; ; sequence++) {
            roll -= sequence * sequence;
            if (roll < 0) return sequence;
        }
    }
}
