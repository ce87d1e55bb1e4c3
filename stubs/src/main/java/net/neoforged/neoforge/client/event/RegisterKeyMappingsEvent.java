// Stand-in for NeoForge 21.1: mod-bus event registering key mappings
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final Map<String, KeyMapping> REGISTERED = new LinkedHashMap<>();

    public void register(KeyMapping key) {
        REGISTERED.put(key.getName(), key);
    }

    // stand-in extra, behind KeyMapping.byName
    public static KeyMapping registered(String name) {
        return REGISTERED.get(name);
    }
}
