// Stand-in for Minecraft 1.21.1: a kind of chunk ticket (tickets only load here, so order and lifespan don't matter)
package net.minecraft.server.level;

import java.util.*;

public class TicketType<T> {
    private TicketType() {
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>();
    }
}
