// Stand-in for Minecraft 1.21.1: a key binding whose presses queue clicks
package net.minecraft.client;

import net.neoforged.neoforge.client.event.*;

public class KeyMapping {
    private final String name;
    private int clickCount;

    /**
     * keyCode and category are dropped here, while the real KeyMapping stores both.
     */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void press() {
        clickCount++;
    }

    public static KeyMapping byName(String name) {
        return RegisterKeyMappingsEvent.registered(name);
    }
}
