// Stand-in for FML: config kinds
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON }
}
