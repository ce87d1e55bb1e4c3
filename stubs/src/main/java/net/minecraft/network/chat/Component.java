// Stand-in for Minecraft 1.21.1: a text component (literal or translated text, a style, and siblings)
package net.minecraft.network.chat;

import java.util.*;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
