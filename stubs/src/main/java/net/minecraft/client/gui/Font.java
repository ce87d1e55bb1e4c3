// Stand-in for Minecraft 1.21.1: a fixed-width font (6 px a char)
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return 6 * text.length();
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.length() * 6 <= maxWidth ? text : text.substring(0, Math.max(0, maxWidth / 6));
    }
}
