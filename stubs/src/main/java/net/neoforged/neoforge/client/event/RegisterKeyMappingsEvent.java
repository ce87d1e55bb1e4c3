// Stand-in for NeoForge 21.1: mod-bus event registering key mappings
package net.neoforged.neoforge.client.event;

import java.util.*;
import net.minecraft.client.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final Map<String, KeyMapping> REGISTERED = new LinkedHashMap<>();

    public void register(KeyMapping key) {
        // A repeated name replaces the earlier mapping here.
        REGISTERED.put(key.getName(), key);
    }

    public static KeyMapping registered(String name) {
        return REGISTERED.get(name);
    }
}
