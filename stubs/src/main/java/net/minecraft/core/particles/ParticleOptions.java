// Stand-in for Minecraft 1.21.1: what a level spawns as particles
package net.minecraft.core.particles;

public interface ParticleOptions {
}
