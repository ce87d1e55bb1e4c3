// Stand-in for Minecraft 1.21.1: runs a mob's goals by priority each tick
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /**
     * Priority only orders here; vanilla blocks goals whose control flags a higher-priority goal
     * holds.
     */
    public void tick() {
        for (Entry e : List.copyOf(goals)) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            } else if (!e.running && e.goal.canUse()) {
                e.running = true;
                e.goal.start();
            }
            if (e.running) e.goal.tick();
        }
    }
}
