// Stand-in for Minecraft 1.21.1: a text colour, named when it is a legacy one
package net.minecraft.network.chat;

import net.minecraft.*;

public record TextColor(int value, String name) {
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06X", value);
    }
}
