// Stand-in for Minecraft 1.21.1: the vanilla particle kinds the mod spawns, registered on class init
package net.minecraft.core.particles;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;

public final class ParticleTypes {
    public static final SimpleParticleType BUBBLE = register("bubble");
    public static final SimpleParticleType CLOUD = register("cloud");
    public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
    public static final SimpleParticleType ENCHANT = register("enchant");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType FALLING_WATER = register("falling_water");
    public static final SimpleParticleType FLASH = register("flash");
    public static final SimpleParticleType NAUTILUS = register("nautilus");
    public static final SimpleParticleType POOF = register("poof");
    public static final SimpleParticleType PORTAL = register("portal");
    public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType SOUL = register("soul");
    public static final SimpleParticleType SOUL_FIRE_FLAME = register("soul_fire_flame");
    public static final SimpleParticleType SPLASH = register("splash");

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType());
    }
}
