// Stand-in for Minecraft 1.21.1: a kind of chunk ticket (tickets only load here, so order and lifespan don't matter)
package net.minecraft.server.level;

import java.util.*;

public class TicketType<T> {
    private final String name;

    private TicketType(String name) {
        this.name = name;
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator) {
        return new TicketType<>(name);
    }

    public static <T> TicketType<T> create(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(name);
    }

    @Override
    public String toString() { return name; }
}
