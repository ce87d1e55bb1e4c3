// Stand-in for Minecraft 1.21.1: a player's item cooldowns, counted down by the player's tick
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    public boolean isOnCooldown(Item item) {
        return remaining.getOrDefault(item, 0) > 0;
    }

    public void addCooldown(Item item, int ticks) {
        remaining.put(item, ticks);
    }

    public void tick() {
        remaining.replaceAll((item, left) -> left - 1);
        remaining.values().removeIf(left -> left <= 0);
    }
}
