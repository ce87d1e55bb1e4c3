// Stand-in for LOTMCraft: runs tasks a number of server ticks later; the server calls tick() once a tick
package de.jakob.lotm.util.scheduling;

import java.util.*;

public class ServerScheduler {
    private static final List<Task> TASKS = new ArrayList<>();

    private static final class Task {
        int remaining;
        final Runnable action;

        Task(int remaining, Runnable action) {
            this.remaining = remaining;
            this.action = action;
        }
    }

    public static synchronized void scheduleDelayed(int ticks, Runnable action) {
        TASKS.add(new Task(Math.max(1, ticks), action));
    }

    public static void tick() {
        List<Runnable> due = new ArrayList<>();
        synchronized (ServerScheduler.class) {
            TASKS.removeIf(task -> {
                if (--task.remaining > 0) return false;
                due.add(task.action);
                return true;
            });
        }
        due.forEach(Runnable::run);
    }
}
