// Stand-in for Minecraft 1.21.1: a kind of particle
package net.minecraft.core.particles;

import net.minecraft.core.registries.*;

public abstract class ParticleType<T extends ParticleOptions> {
    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this));
    }
}
