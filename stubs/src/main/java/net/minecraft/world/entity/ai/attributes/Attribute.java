// Stand-in for Minecraft 1.21.1: an attribute (max health, speed, ...) with its default value
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;

    protected Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) {
        return value;
    }
}
