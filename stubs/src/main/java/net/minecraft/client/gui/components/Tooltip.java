// Stand-in for Minecraft 1.21.1: a widget's hover text
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.*;

public class Tooltip {
    final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
