// Stand-in for NeoForge 21.1: posted on NeoForge.EVENT_BUS after each client tick
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

public abstract class ClientTickEvent extends Event {
    public static class Post extends ClientTickEvent {
    }
}
